/*
 * Shows a grid of the .jpg files in one album folder and lets the user select items to delete or
 * copy elsewhere. onCreate wires every header and bottom-bar control to onClick and sets
 * albumFolder. onResume then reads that folder through FileHelper and gives the absolute paths to
 * an AlbumGridView adapter. enterSelectionMode and leaveSelectionMode switch selection mode, and
 * the grid reports each change back through onSelectionChanged, which keeps the counter and the
 * action buttons in step. moveSelected and the delete dialog both act on the grid's current set of
 * selected paths.
 */
package com.lanmenex.momax_cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.linj.FileHelper;
import com.linj.album.view.AlbumGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlbumAty extends Activity implements View.OnClickListener, AlbumGridView.OnSelectionChangedListener {
    AlbumGridView gridView;
    private ImageView backButton;
    private TextView enterSelectionView;
    private TextView leaveSelectionView;
    private TextView selectedCountView;
    private TextView selectAllView;
    private Button deleteButton;
    private Button moveButton;
    String albumFolder;
    private String relativePath;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album);

        gridView = (AlbumGridView) findViewById(R.id.albumview);
        enterSelectionView = (TextView) findViewById(R.id.header_bar_enter_selection);
        leaveSelectionView = (TextView) findViewById(R.id.header_bar_leave_selection);
        selectAllView = (TextView) findViewById(R.id.select_all);
        selectedCountView = (TextView) findViewById(R.id.header_bar_select_counter);

        deleteButton = (Button) findViewById(R.id.delete);
        moveButton = (Button) findViewById(R.id.move);

        backButton = (ImageView)findViewById(R.id.header_bar_back);

        selectedCountView.setText("0");

        enterSelectionView.setOnClickListener(this);
        leaveSelectionView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        gridView.setOnItemClickListener(new AlbumItemClickListener(this));
        gridView.setOnItemLongClickListener(new AlbumItemLongClickListener(this));
        // albumFolder is read by loadAlbum on every resume and by moveSelected, so changing it
        // here points both the grid and the copy targets at another folder.
        albumFolder = "ACME";
    }

    /**
     * Resolves the folder with FileHelper.getFolderPath using 2, lists the files FileHelper
     * returns for fileType, and replaces the grid adapter with their absolute paths. When the list
     * is null it returns early and the previous adapter stays in place.
     */
    public void loadAlbum(String folder, String fileType) {
        final String albumDir = FileHelper.getFolderPath(this, 2, folder);

        List<File> files = FileHelper.listFiles(albumDir, fileType);

        if (files == null || files.size() < 0) {
            return;
        }

        List<String> paths = new ArrayList<String>();
        for (File file : files) {
            Log.i("123", ""+file.getAbsolutePath());
            paths.add(file.getAbsolutePath());
        }
        // AlbumGridAdapter is an inner class of AlbumGridView, so it must be created through the
        // grid instance; each call builds a fresh adapter from the current file list.
        gridView.setAdapter(gridView.new AlbumGridAdapter(paths));

    }


    @Override
    protected void onResume() {
        // The folder is re-read on every resume, so files added or removed while this screen was
        // hidden show up when it returns.
        loadAlbum(albumFolder , ".jpg");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_enter_selection:
                enterSelectionMode();
                break;
            case R.id.header_bar_leave_selection:
                leaveSelectionMode();
                break;
            case R.id.select_all:
                toggleSelectAll();
                break;
            case R.id.delete:
                confirmDelete();
                break;
            case R.id.move:
                moveSelected();
                break;
            case R.id.header_bar_back:
                // The back icon starts CameraAty as a new activity instead of finishing this one;
                // the system back key is handled separately in onBackPressed.
                Intent camIntent=new Intent(AlbumAty.this, CameraAty.class);
                startActivity(camIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the counterpart of each selected grid path into the folder FileHelper gives for 4.
     * With albumDir /a and photoDir /p, the selected /a/x.jpg gives relativePath x.jpg and source
     * /p/x.jpg, and the target is x.jpg under the 4 folder. The selection and the grid are left as
     * they were.
     */
    private void moveSelected() {
        Set<String> selectedItems = gridView.getSelectedItems();
        Iterator<String> items = selectedItems.iterator();
        while (items.hasNext()) {
            String imagePath = items.next();
            relativePath = imagePath.replace(FileHelper.getFolderPath(this, 2, albumFolder) + File.separator, "");
            final String albumDir = FileHelper.getFolderPath(this, 2, albumFolder);
            final String photoDir = FileHelper.getFolderPath(this, 1, albumFolder);
            String photoPath = imagePath.replace(albumDir,photoDir);
            File source = new File(photoPath);
            File target = new File(FileHelper.getFolderPath(this, 4, albumFolder) + File.separator + relativePath);
            FileHelper.copyFile(source, target, true);
        }
    }

    final void enterSelectionMode() {
        // Passing this registers the activity to receive onSelectionChanged calls while the grid
        // is editable.
        gridView.setEditable(true, this);

        selectAllView.setText(getResources().getString(
                R.string.album_phoot_select_all));
        // Both actions stay disabled until onSelectionChanged reports at least one selected item.
        deleteButton.setEnabled(false);
        moveButton.setEnabled(false);

        findViewById(R.id.header_bar_navi).setVisibility(View.GONE);
        findViewById(R.id.header_bar_select).setVisibility(View.VISIBLE);
        findViewById(R.id.album_bottom_bar).setVisibility(View.VISIBLE);
    }

    final void leaveSelectionMode() {
        gridView.setEditable(false);
        moveButton.setEnabled(false);

        // Undoes the visibility changes of enterSelectionMode: the navigation header comes back,
        // and the selection header and bottom bar are hidden.
        findViewById(R.id.header_bar_navi).setVisibility(View.VISIBLE);
        findViewById(R.id.header_bar_select).setVisibility(View.GONE);
        findViewById(R.id.album_bottom_bar).setVisibility(View.GONE);
    }

    private void toggleSelectAll() {
        // The label text itself is the toggle state. If it reads "select all", everything is
        // selected and the label flips to "unselect all"; otherwise everything is cleared and the
        // label flips back.
        if (selectAllView.getText().equals(
                getResources().getString(R.string.album_phoot_select_all))) {
            gridView.selectAll(this);
            selectAllView.setText(getResources().getString(
                    R.string.album_phoot_unselect_all));
        } else {
            gridView.unselectAll(this);
            selectAllView.setText(getResources().getString(
                    R.string.album_phoot_select_all));
        }
        Log.i("selectAllClick", "+selectAllClick");
    }

    private void confirmDelete() {
        // Nothing is deleted here. The confirm button hands the work to AlbumDeleteListener, and
        // cancel goes to DialogDismissListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                getString(R.string.Selecttitle))
                .setPositiveButton(getString(R.string.Confirm),
                        new AlbumDeleteListener(this)).setNegativeButton(
                getString(R.string.api_cancel),
                new DialogDismissListener(this));
        builder.create().show();
    }

    @Override
    public void onSelectionChanged(Set selectedItems) {
        // The counter mirrors the selection size. The buttons follow it: a size of 0 disables
        // delete and move, and a size of 3 enables both.
        selectedCountView.setText(String.valueOf(selectedItems.size()));

        if (selectedItems.size() > 0) {
            deleteButton.setEnabled(true);
            moveButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
            moveButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode the back key only leaves selection; it closes the activity only when
        // the grid is not selecting.
        if (gridView.inSelectionMode()) {
            leaveSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

}
