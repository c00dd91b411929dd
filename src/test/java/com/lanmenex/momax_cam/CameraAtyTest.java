/*
 * Launches CameraAty under Robolectric with the app's launch intent and drives it by clicks and
 * direct onKeyDown calls. The tests check preview, the thumbnail button, capture, recording,
 * flash, camera switching, zoom, the language popup and the media scan on destroy. The helpers
 * reach the live Camera through the container's zoomView and a private field read by reflection.
 * Tests read camera parameters back from that Camera after each action. JpegCamera replaces only
 * takePicture, so the save path gets real picture bytes. launch() keeps its controller so a test
 * can step the lifecycle down to destroy.
 */
package com.lanmenex.momax_cam;

import static com.lanmenex.momax_cam.TestFiles.folder;
import static com.lanmenex.momax_cam.TestFiles.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CameraAtyTest {

    /** A camera whose pictures are real JPEG data; Robolectric's own hands over no bytes. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, with a solid red picture and a null camera; the
            // shutter and raw callbacks never run.
            jpeg.onPictureTaken(TestFiles.jpegBytes(Color.RED), null);
        }
    }

    /**
     * Kept from the latest launch so destroyScansFilesNamedAfterLaunch can call pause, stop and
     * destroy on the same activity.
     */
    private ActivityController<CameraAty> controller;

    private CameraAty launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric resolves this from the manifest, so the activity starts with the intent the
        // launcher would send.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(CameraAty.class, intent).setup();
        return controller.get();
    }

    private static CameraView cameraView(CameraAty aty) {
        return ((CameraContainer) aty.findViewById(R.id.container)).zoomView;
    }

    private static Camera camera(CameraAty aty) {
        // The field is read by name, so renaming it in CameraView breaks these tests only when
        // they run.
        return ReflectionHelpers.getField(cameraView(aty), "camera");
    }

    private static void key(CameraAty aty, int keyCode) {
        // The key goes straight to onKeyDown, with no dispatch and no key-up event.
        aty.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static void click(CameraAty aty, int id) {
        aty.findViewById(id).performClick();
    }

    @Test
    public void launchOpensPreviewShowsNewestThumbnailAndHongKongGetsTraditionalChinese()
            throws Exception {
        // The video thumbnail, at second 200, is newer than the photo's at 100, so the button
        // should show it with the video icon.
        jpeg(1, "20260101080000.jpg", 100);
        jpeg(2, "20260101080000.jpg", 100);
        jpeg(2, "video20260101090000.jpg", 200);
        Locale locale = Locale.getDefault();
        // The default Locale is JVM-wide, so it is restored in finally; zh-HK is expected to
        // switch the app to TRADITIONAL_CHINESE.
        Locale.setDefault(new Locale("zh", "HK"));
        try {
            CameraAty aty = launch();
            assertEquals(Locale.TRADITIONAL_CHINESE,
                    aty.getResources().getConfiguration().locale);
            assertNotNull(((ImageView) aty.findViewById(R.id.btn_thumbnail)).getDrawable());
            assertEquals(View.VISIBLE, aty.findViewById(R.id.videoicon).getVisibility());
            SurfaceHolder holder = cameraView(aty).getHolder();
            // Robolectric's fake holder does not call its callbacks on its own, so the test calls
            // surfaceCreated on each one; the preview should then be running.
            for (SurfaceHolder.Callback callback
                    : shadowOf(cameraView(aty)).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            assertTrue(shadowOf(camera(aty)).isPreviewing());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void launchShowsPhotoThumbnailWhosePhotoIsGone() throws Exception {
        // There is a thumbnail with no photo in folder 1, and it must still show. Its name has no
        // video prefix, so the video icon stays GONE.
        jpeg(2, "20260101080000.jpg", 100);
        CameraAty aty = launch();
        assertNotNull(((ImageView) aty.findViewById(R.id.btn_thumbnail)).getDrawable());
        assertEquals(View.GONE, aty.findViewById(R.id.videoicon).getVisibility());
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void shutterSavesPhotoAndThumbnailAndShowsIt() {
        CameraAty aty = launch();
        click(aty, R.id.btn_shutter_camera);
        // A single shutter click must leave exactly one photo in folder 1 and a non-empty
        // thumbnail of the same name in folder 2.
        String[] photos = new File(folder(1)).list();
        assertEquals(1, photos.length);
        assertTrue(new File(folder(2), photos[0]).length() > 0);
        assertNotNull(((ImageView) aty.findViewById(R.id.btn_thumbnail)).getDrawable());
        assertEquals(View.GONE, aty.findViewById(R.id.videoicon).getVisibility());
        // After saving, the shutter is clickable again and the preview has restarted.
        assertTrue(aty.findViewById(R.id.btn_shutter_camera).isClickable());
        assertTrue(shadowOf(camera(aty)).isPreviewing());
    }

    @Test
    public void recordKeysSaveVideoThumbnail() {
        CameraAty aty = launch();
        // KEYCODE_4 switches to recording: the record shutter shows and the photo shutter hides.
        key(aty, KeyEvent.KEYCODE_4);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.btn_shutter_record).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.btn_shutter_camera).getVisibility());
        // the frame of each file the recording may be named after, a second either side
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // The name is stamped to the second at some point between the two ENTER presses. A frame
        // is registered for every second from start to one second past now. For example, if the
        // start press takes 50 ms, t runs start and start+1000, covering both names the file could
        // get.
        long start = System.currentTimeMillis();
        key(aty, KeyEvent.KEYCODE_ENTER);
        for (long t = start; t <= System.currentTimeMillis() + 1000; t += 1000) {
            ShadowMediaMetadataRetriever.addFrame(folder(3) + "/video" + stamp.format(new Date(t))
                    + ".3gp", 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        }
        // The second ENTER stops recording; exactly one thumbnail named video plus 14 digits plus
        // .jpg should appear.
        key(aty, KeyEvent.KEYCODE_ENTER);
        String[] thumbnails = new File(folder(2)).list();
        assertEquals(1, thumbnails.length);
        assertTrue(thumbnails[0].matches("video\\d{14}\\.jpg"));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.videoicon).getVisibility());
    }

    @Test
    public void flashButtonCyclesModes() {
        CameraAty aty = launch();
        ImageView flash = (ImageView) aty.findViewById(R.id.btn_flash_mode);
        String[] modes = {"off", "auto", "torch", "on"};
        int[] icons = {R.drawable.btn_flash_off, R.drawable.btn_flash_auto,
                R.drawable.btn_flash_torch, R.drawable.btn_flash_on};
        Camera.Parameters parameters = camera(aty).getParameters();
        // The supported list is in the order on, off, auto, torch, but clicks must give off, auto,
        // torch, on, so the cycle order comes from the app.
        shadowOf(parameters).setSupportedFlashModes("on", "off", "auto", "torch");
        camera(aty).setParameters(parameters);
        for (int i = 0; i < modes.length; i++) {
            flash.performClick();
            assertEquals(modes[i], camera(aty).getParameters().getFlashMode());
            assertEquals(icons[i], shadowOf(flash.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void switchOpensOtherCameraAndHidesFlashOnFront() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // ShadowCamera's camera info is static, so it is cleared in finally; id 0 faces back and
        // id 1 faces front.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        try {
            CameraAty aty = launch();
            click(aty, R.id.btn_switch_camera);
            assertEquals(1, ShadowCamera.getLastOpenedCameraId());
            assertEquals(View.GONE, aty.findViewById(R.id.btn_flash_mode).getVisibility());
            // KEYCODE_3 also switches cameras, here back to id 0, and the flash button shows
            // again.
            key(aty, KeyEvent.KEYCODE_3);
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
            assertEquals(View.VISIBLE, aty.findViewById(R.id.btn_flash_mode).getVisibility());
        } finally {
            ShadowCamera.clearCameraInfo();
        }
    }

    @Test
    public void volumeKeysStepZoomWithinRange() {
        CameraAty aty = launch();
        Camera.Parameters parameters = camera(aty).getParameters();
        // Camera.Parameters reads zoom support and the maximum from these string keys, so setting
        // them makes the camera zoomable up to 30.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        camera(aty).setParameters(parameters);
        key(aty, KeyEvent.KEYCODE_VOLUME_UP);
        // One press moves 0 to 3. Twelve more would pass 30, and twelve downs from 30 would pass
        // 0, so the asserts prove the zoom is held inside 0 to 30.
        assertEquals(3, camera(aty).getParameters().getZoom());
        for (int i = 0; i < 12; i++) {
            key(aty, KeyEvent.KEYCODE_VOLUME_UP);
        }
        assertEquals(30, camera(aty).getParameters().getZoom());
        for (int i = 0; i < 12; i++) {
            key(aty, KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        assertEquals(0, camera(aty).getParameters().getZoom());
    }

    @Test
    public void thumbnailOpensAlbum() {
        CameraAty aty = launch();
        click(aty, R.id.btn_thumbnail);
        assertEquals(AlbumAty.class.getName(),
                shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoOpensWebPage() {
        CameraAty aty = launch();
        click(aty, R.id.logonet);
        Intent intent = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The logo opens a fixed web address with ACTION_VIEW.
        assertEquals("http://www.acme.example/eng/", intent.getDataString());
    }

    @Test
    public void menuShowsLanguagesAndChoiceRelaunches() {
        CameraAty aty = launch();
        key(aty, KeyEvent.KEYCODE_MENU);
        assertTrue(aty.languagePopup.isShowing());
        ListView list = (ListView) aty.languagePopup.getContentView().findViewById(R.id.language);
        // Position 3 of the language list is expected to be Korean; choosing it closes the popup
        // and restarts CameraAty with CLEAR_TOP.
        list.performItemClick(null, 3, 3);
        assertFalse(aty.languagePopup.isShowing());
        assertEquals(Locale.KOREA, aty.getResources().getConfiguration().locale);
        Intent intent = shadowOf(aty).getNextStartedActivity();
        assertEquals(CameraAty.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void destroyScansFilesNamedAfterLaunch() throws Exception {
        // the launch time is read from Robolectric's clock
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The first file's stamp is far after the launch and the second's is far before. Only the
        // later photo and the video named after the launch should be scanned.
        launch();
        jpeg(1, "20991231235959.jpg", 1);
        jpeg(1, "20000101000000.jpg", 1);
        TestFiles.empty(3, "video20991231235959.3gp");
        // Destroy sends one scan broadcast per file, the photo before the video.
        controller.pause().stop().destroy();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        // The URI is percent-encoded, so the space in the root folder's name appears as %20.
        assertTrue(broadcasts.get(0).getDataString().endsWith("ACME%20Image/20991231235959.jpg"));
        assertTrue(broadcasts.get(1).getDataString().endsWith("/video20991231235959.3gp"));
    }
}
