/*
 * Closes the dialog it is attached to and does nothing else.
 */
package com.lanmenex.momax_cam;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final AlbumAty album;
    
    DialogDismissListener(AlbumAty aty) {
        this.album = aty;
    }
    
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }
}
