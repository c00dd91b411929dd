/*
 * Deletes every file selected in the album grid when the confirm dialog is accepted, then reloads
 * the album's .jpg files and leaves selection mode.
 */
package com.lanmenex.momax_cam;

import android.content.DialogInterface;
import android.util.Log;

import com.linj.FileHelper;

class AlbumDeleteListener implements DialogInterface.OnClickListener {

    final AlbumAty album;

    AlbumDeleteListener(AlbumAty aty) {
        this.album = aty;
    }

    public void onClick(DialogInterface dlg, int which) {
        for (String path : album.gridView.getSelectedItems()) {
            boolean result = FileHelper.deleteFile(path, album);
            if (!result) {
                // A failed delete is only logged, so the reload below still shows whatever file
                // remains.
                Log.i("AlbumAty", path);
            }
        }
        album.loadAlbum(album.albumFolder, ".jpg");
        album.leaveSelectionMode();
    }
}
