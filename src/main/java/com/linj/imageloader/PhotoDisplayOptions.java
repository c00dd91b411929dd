/*
 * Image loading options built with a chained Builder and read by PhotoLoader through their
 * package-private fields.
 */
package com.linj.imageloader;

import com.linj.imageloader.display.PhotoDisplayer;

/**
 * How PhotoLoader shows an image: the placeholders, the caches and the displayer.
 */
public class PhotoDisplayOptions {
    /**
     * Drawable resource ids: loadingImage shows while decoding, errorImage when decoding gives no
     * bitmap.
     */
    int loadingImage;
    int errorImage;
    boolean cacheInMemory;
    boolean cacheOnDisk;
    PhotoDisplayer displayer;

    public static class Builder {
        private final PhotoDisplayOptions options = new PhotoDisplayOptions();

        public Builder setLoadingImage(int resId) {
            options.loadingImage = resId;
            return this;
        }

        public Builder setErrorImage(int resId) {
            options.errorImage = resId;
            return this;
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            options.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            options.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder setDisplayer(PhotoDisplayer displayer) {
            options.displayer = displayer;
            return this;
        }

        public PhotoDisplayOptions build() {
            // Returns the same instance the setters fill, so setter calls after build still change
            // it.
            return options;
        }
    }
}
