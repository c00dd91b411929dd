/*
 * Decodes image files to about screen size and puts them on views, with an optional in-memory LRU
 * cache keyed by path. One instance is shared through getInstance, and decoding happens on the
 * calling thread inside displayImage.
 */
package com.linj.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * The one loader that the album's grid and pager show their images through. Images are decoded
 * down to about the screen's size; with cacheInMemory a path is decoded once.
 */
public class PhotoLoader {
    private static PhotoLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final int screenWidth;
    private final int screenHeight;

    private PhotoLoader(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The limit is an eighth of the heap's maximum in bytes, and sizeOf counts each bitmap's
        // bytes, so the two share a unit.
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public static synchronized PhotoLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the instance holds on to no activity.
            instance = new PhotoLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shows the image at the path on the view, or the error image when it can't be decoded.
     */
    public void displayImage(String path, ImageView view, PhotoDisplayOptions options) {
        // The loading image shows first and is replaced within the same call, as the decode is not
        // deferred.
        view.setImageResource(options.loadingImage);
        Bitmap bitmap = options.cacheInMemory ? memoryCache.get(path) : null;
        if (bitmap == null) {
            bitmap = decode(path);
            if (bitmap != null && options.cacheInMemory) {
                memoryCache.put(path, bitmap);
            }
        }
        if (bitmap == null) {
            view.setImageResource(options.errorImage);
        } else {
            options.displayer.display(bitmap, view);
        }
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image would still cover the screen on both
        // sides. For 4000x3000 on a 720x1280 screen, 2000x1500 covers it, so the size becomes 2.
        // At 4 it would be 1000x750, which doesn't, so the image decodes at 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= screenWidth
                && options.outHeight / (options.inSampleSize * 2) >= screenHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
