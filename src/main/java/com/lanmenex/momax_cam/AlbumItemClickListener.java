/*
 * Opens the tapped album item in a full-item screen, passing the file path held in the tapped
 * view's tag, but only when the grid is not in selection mode.
 */
package com.lanmenex.momax_cam;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumAty  album;
    
    AlbumItemClickListener(AlbumAty aty) {
        this.album = aty;
	}

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // In selection mode a tap does nothing here.
        if (!album.gridView.inSelectionMode()) {
            Intent intent = new Intent(album, AlbumItemAty.class);
            Log.i("album", "rrrr:"+view.getTag().toString());
            intent.putExtra("path", view.getTag().toString());
            // Request code 1001 comes back to the album's own result handler.
            album.startActivityForResult(intent,1001);
        }
    }
}
