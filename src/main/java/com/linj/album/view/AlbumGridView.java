/*
 * Shows the album's paths as a grid of thumbnails and, in selection mode, turns taps into toggles
 * of a set of selected paths. Every change to the set goes through report, which redraws the grid
 * and tells a listener. The adapter reads the same set and the editable flag to paint selected
 * cells cyan.
 */
package com.linj.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanmenex.momax_cam.R;
import com.linj.imageloader.PhotoDisplayOptions;
import com.linj.imageloader.PhotoLoader;
import com.linj.imageloader.display.PhotoDisplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The album's grid of thumbnails. In selection mode a tap toggles an item instead of opening it,
 * and each change is reported to the OnSelectionChangedListener.
 */
public class AlbumGridView extends GridView {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(Set<String> selectedItems);
    }

    /**
     * Keeps decoded thumbnails in the loader's memory cache, with the disk cache flag off.
     */
    private final PhotoDisplayOptions displayOptions = new PhotoDisplayOptions.Builder()
            .setLoadingImage(R.drawable.ic_stub).setErrorImage(R.drawable.ic_error)
            .setCacheInMemory(true).setCacheOnDisk(false).setDisplayer(new PhotoDisplayer()).build();
    /**
     * Holds paths, the grid's items, so a selection outlives scrolling and cell reuse.
     */
    private final Set<String> selectedItems = new HashSet<String>();
    private OnSelectionChangedListener listener;
    private boolean editable;

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener kept here is the one taps report to; selectAll and unselectAll report to the
     * one passed to them.
     */
    public void setEditable(boolean editable, OnSelectionChangedListener listener) {
        this.listener = listener;
        setEditable(editable);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Entering or leaving selection mode always starts from an empty set, and refresh repaints
        // every cell's background.
        selectedItems.clear();
        refresh();
    }

    public boolean inSelectionMode() {
        return editable;
    }

    /**
     * The live set, not a copy; changes made through it skip report and the redraw.
     */
    public Set<String> getSelectedItems() {
        return selectedItems;
    }

    public void selectAll(OnSelectionChangedListener listener) {
        for (int i = 0; i < getCount(); i++) {
            // Items are cast to String, so the adapter must hold paths; a path already selected
            // stays in the set once.
            selectedItems.add((String) getItemAtPosition(i));
        }
        report(listener);
    }

    public void unselectAll(OnSelectionChangedListener listener) {
        selectedItems.clear();
        report(listener);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (!editable) {
            return super.performItemClick(view, position, id);
        }
        String path = (String) getItemAtPosition(position);
        // remove returns false when the path was not selected, so one tap adds it and the next
        // removes it.
        if (!selectedItems.remove(path)) {
            selectedItems.add(path);
        }
        report(listener);
        // Returning true without calling super keeps the item click listener from opening the
        // item.
        return true;
    }

    private void report(OnSelectionChangedListener listener) {
        refresh();
        listener.onSelectionChanged(selectedItems);
    }

    private void refresh() {
        if (getAdapter() != null) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public class AlbumGridAdapter extends BaseAdapter {
        private final List<String> paths;

        public AlbumGridAdapter(List<String> paths) {
            this.paths = paths;
        }

        public int getCount() {
            return paths.size();
        }

        public Object getItem(int position) {
            return paths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled cell is reused, so padding, tag and background are set again on every
            // call.
            ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
            String path = paths.get(position);
            view.setTag(path);
            view.setPadding(6, 6, 6, 6);
            view.setBackgroundColor(editable && selectedItems.contains(path) ? Color.CYAN
                    : Color.TRANSPARENT);
            PhotoLoader.getInstance(getContext()).displayImage(path, view, displayOptions);
            return view;
        }
    }
}
