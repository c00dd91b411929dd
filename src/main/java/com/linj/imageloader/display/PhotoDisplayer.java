/*
 * Shows a loaded bitmap on its ImageView, as the final step of PhotoLoader.displayImage.
 */
package com.linj.imageloader.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap on its view.
 */
public class PhotoDisplayer {

    public void display(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
