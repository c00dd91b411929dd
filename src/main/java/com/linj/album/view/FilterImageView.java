/*
 * An ImageView with the two standard constructors, one for code and one for layout inflation,
 * adding no behaviour of its own.
 */
package com.linj.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The camera screen's thumbnail button.
 */
public class FilterImageView extends ImageView {

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
