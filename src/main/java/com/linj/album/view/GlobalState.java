/*
 * Static fields shared across the camera screen; CameraView keeps frontCamera in step with the
 * open camera.
 */
package com.linj.album.view;

import android.view.Display;

/**
 * State the camera screen shares: which camera is open, and the display it runs on.
 */
public class GlobalState {
    public static boolean frontCamera;
    public static Display display;
    public static int screenHeight;
}
