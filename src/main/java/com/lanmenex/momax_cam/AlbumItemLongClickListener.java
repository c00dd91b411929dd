/*
 * Turns a long press on an album item into entering selection mode, unless the grid is already in
 * it.
 */
package com.lanmenex.momax_cam;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AlbumAty album;
    
    AlbumItemLongClickListener(AlbumAty aty) {
        this.album = aty;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
            if (!album.gridView.inSelectionMode()) {
                album.enterSelectionMode();
            }
            // True marks the long press as handled, also when already selecting.
            return true;
    }
}
