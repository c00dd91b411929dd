/*
 * An ImageView whose taps are routed to an OnSingleTapListener.
 */
package com.linj.album.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A page's picture in the album pager; a single tap on it calls the OnSingleTapListener.
 */
public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void toggleHeaderBar();
    }

    public MatrixImageView(Context context) {
        super(context);
    }

    /**
     * Installs a click listener, replacing any earlier one, so a single tap is a click and calls
     * toggleHeaderBar on the listener given here.
     */
    public void setOnSingleTapListener(final OnSingleTapListener listener) {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                listener.toggleHeaderBar();
            }
        });
    }
}
