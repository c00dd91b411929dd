/*
 * Wraps a CameraView and turns its captures into files. A photo and its thumbnail share one
 * timestamped name, and a video and its thumbnail share one base name with .3gp and .jpg.
 * Recording state lives in recorder and videoPath, so startRecord must succeed before stopRecord
 * does anything. Each capture ends by handing the CaptureListener the thumbnail, whether it is a
 * video's, and the saved path.
 */
package com.linj.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.linj.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the camera preview and saves what it captures into FileHelper's folders under the root
 * folder: photos in type 1, thumbnails in type 2 and videos in type 3.
 */
public class CameraContainer extends FrameLayout {
    /**
     * Side in pixels of the square thumbnails made from photos.
     */
    public static final int THUMBNAIL_SIZE = 213;

    public interface CaptureListener {
        void onShutterReady(Bitmap lastThumbnail);

        void onMediaSaved(Bitmap bitmap, boolean isVideoThumb, String path);
    }

    public final CameraView zoomView;
    private String rootFolder;
    private MediaRecorder recorder;
    private String videoPath;

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomView = new CameraView(context);
        addView(zoomView);
    }

    public void setRootFolder(String rootFolder) {
        this.rootFolder = rootFolder;
    }

    /**
     * Saves the photo as <yyyyMMddHHmmss>.jpg and a thumbnail of it under the same name, then
     * runs the preview again.
     */
    public void takePicture(final CaptureListener listener) {
        // The third argument is the JPEG callback, so data holds the encoded photo, written to
        // disk unchanged.
        zoomView.camera.takePicture(null, null, new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera camera) {
                String name = timeStamp() + ".jpg";
                String photoPath = folder(1) + File.separator + name;
                Bitmap thumbnail = null;
                try {
                    FileOutputStream out = new FileOutputStream(photoPath);
                    out.write(data);
                    out.close();
                    Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (photo != null) {
                        // Centre-crops to a THUMBNAIL_SIZE square and recycles the full photo,
                        // which is not used after this.
                        thumbnail = ThumbnailUtils.extractThumbnail(photo, THUMBNAIL_SIZE,
                                THUMBNAIL_SIZE, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        saveBitmap(thumbnail, folder(2) + File.separator + name);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Called even when saving failed, so the thumbnail may be null.
                listener.onMediaSaved(thumbnail, false, photoPath);
                listener.onShutterReady(thumbnail);
                // The preview stops once a picture is taken, so it is started again for the next
                // shot.
                zoomView.camera.startPreview();
            }
        });
    }

    /**
     * Records into video<yyyyMMddHHmmss>.3gp; true when recording started.
     */
    public boolean startRecord() {
        // The "video" prefix is what the album uses to tell video thumbnails from photo ones.
        videoPath = folder(3) + File.separator + "video" + timeStamp() + ".3gp";
        Camera camera = zoomView.camera;
        // The camera must be unlocked before MediaRecorder can use it. The setters then follow the
        // order MediaRecorder requires: sources, output format, encoders and output file, then
        // prepare and start.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setOutputFile(videoPath);
        recorder.setPreviewDisplay(zoomView.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and nulled, so stopRecord does nothing, and the
            // camera is locked back for the preview.
            recorder.release();
            recorder = null;
            camera.lock();
            return false;
        }
    }

    /**
     * Stops a running recording and saves its first frame as the video's thumbnail; does nothing
     * when not recording.
     */
    public void stopRecord(CaptureListener listener) {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        // Locking again gives the camera back to this app after the recorder let go of it.
        zoomView.camera.lock();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(videoPath);
            // The frame at time 0 becomes the thumbnail, saved under the video's name with .jpg,
            // which getPairPath expects.
            frame = retriever.getFrameAtTime(0);
            retriever.release();
            if (frame != null) {
                saveBitmap(frame, folder(2) + File.separator
                        + new File(videoPath).getName().replace(".3gp", ".jpg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.onMediaSaved(frame, true, videoPath);
    }

    public void switchMode(int zoom) {
        zoomView.setZoom(zoom);
    }

    public void switchCamera() {
        zoomView.switchCamera();
    }

    public CameraView.FlashMode getFlashMode() {
        return zoomView.getFlashMode();
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
        zoomView.setFlashMode(flashMode);
    }

    private String folder(int type) {
        String folder = FileHelper.getFolderPath(getContext(), type, rootFolder);
        // Creates the folder on every call, so a first capture needs no folder made beforehand.
        new File(folder).mkdirs();
        return folder;
    }

    private static String timeStamp() {
        // Fourteen digits from year to second, so names sort by time and two captures in one
        // second share a name.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
