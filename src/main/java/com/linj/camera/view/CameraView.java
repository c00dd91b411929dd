/*
 * Owns the open android.hardware.Camera and its preview on this surface. The camera is opened on
 * attach and released on detach, and the preview follows the surface's creation and destruction.
 * Switching and flash changes reopen or reconfigure the same camera field that CameraContainer
 * uses for capture.
 */
package com.linj.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.linj.album.view.GlobalState;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows the preview of the open camera. The camera opens when the view is attached to its window
 * and is released when it is detached; the preview starts once the surface exists.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    public enum FlashMode { ON, OFF, AUTO, TORCH }

    /**
     * Package-private so CameraContainer can take pictures and record with it.
     */
    Camera camera;
    private int cameraId = 0;
    /**
     * Reapplied every time a camera opens, so the chosen mode survives a switch.
     */
    private FlashMode flashMode = FlashMode.ON;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
        // Reset to match cameraId 0, which every new view starts with.
        GlobalState.frontCamera = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released before the view goes, so other apps can open the camera.
        releaseCamera();
        super.onDetachedFromWindow();
    }

    private void openCamera() {
        camera = Camera.open(cameraId);
        setFlashMode(flashMode);
    }

    private void releaseCamera() {
        camera.stopPreview();
        camera.release();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview surface must be set before the preview starts.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }

    /**
     * Opens the first camera that faces the other way, where there is one.
     */
    void switchCamera() {
        // Looks for the facing opposite the current one; if no camera has it, nothing changes.
        int facing = GlobalState.frontCamera ? CameraInfo.CAMERA_FACING_BACK
                : CameraInfo.CAMERA_FACING_FRONT;
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                // The current camera is released before the other one is opened. The new camera's
                // preview is then attached to the existing surface, since surfaceCreated is not
                // called again for it.
                releaseCamera();
                cameraId = i;
                GlobalState.frontCamera = facing == CameraInfo.CAMERA_FACING_FRONT;
                openCamera();
                surfaceCreated(getHolder());
                return;
            }
        }
    }

    FlashMode getFlashMode() {
        return flashMode;
    }

    /**
     * Applies the mode where the camera supports it; a front camera often has no flash.
     */
    void setFlashMode(FlashMode mode) {
        flashMode = mode;
        Camera.Parameters parameters = camera.getParameters();
        // Names map to the Camera.Parameters values, for example TORCH becomes "torch".
        String value = mode.name().toLowerCase(Locale.US);
        List<String> supported = parameters.getSupportedFlashModes();
        // getSupportedFlashModes is null when the camera has no flash; then the mode is only
        // remembered.
        if (supported != null && supported.contains(value)) {
            parameters.setFlashMode(value);
            camera.setParameters(parameters);
        }
    }

    public int getMaxZoom() {
        return camera.getParameters().getMaxZoom();
    }

    public void setZoom(int zoom) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // The zoom must lie between 0 and getMaxZoom.
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }
}
