/*
 * Runs the album screen under Robolectric over real files in the album folders: two photos with
 * thumbnails and one video with its thumbnail. The tests check the newest-first grid and opening
 * the pager, selection mode and its counter, and deleting with a confirm dialog. They also check
 * copying to favourites and the way back to the camera.
 */
package com.lanmenex.momax_cam;

import static com.lanmenex.momax_cam.TestFiles.empty;
import static com.lanmenex.momax_cam.TestFiles.folder;
import static com.lanmenex.momax_cam.TestFiles.jpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.linj.album.view.AlbumGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AlbumAtyTest {
    private File photo, photoThumbnail, video, videoThumbnail, olderThumbnail;
    private AlbumAty aty;
    private AlbumGridView grid;

    @Before
    public void setUp() throws Exception {
        // The grid must list these thumbnails as video, photo, then the older one, which the first
        // test checks.
        olderThumbnail = jpeg(2, "20260101070000.jpg", 50);
        jpeg(1, "20260101070000.jpg", 50);
        photo = jpeg(1, "20260101080000.jpg", 100);
        photoThumbnail = jpeg(2, "20260101080000.jpg", 100);
        videoThumbnail = jpeg(2, "video20260101090000.jpg", 200);
        // The video file is empty, as only its existence is checked.
        video = empty(3, "video20260101090000.3gp");
        // setup drives the activity through its lifecycle to a shown state.
        aty = Robolectric.buildActivity(AlbumAty.class).setup().get();
        grid = aty.gridView;
    }

    private void tap(int position) {
        // Calls AlbumGridView's performItemClick directly, so taps take the same path in selection
        // mode or out of it.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private void click(int id) {
        aty.findViewById(id).performClick();
    }

    private String counter() {
        return ((TextView) aty.findViewById(R.id.header_bar_select_counter)).getText().toString();
    }

    @Test
    public void showsThumbnailsNewestFirstAndTapOpensPager() {
        // Only folder 2 is listed, so there are three thumbnails and no photos or videos.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(videoThumbnail.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(olderThumbnail.getAbsolutePath(), grid.getAdapter().getItem(2));
        // Position 1 is the photo thumbnail, which is sent to the item screen as "path" with
        // request code 1001.
        tap(1);
        ShadowActivity.IntentForResult started = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(AlbumItemAty.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(photoThumbnail.getAbsolutePath(), started.intent.getStringExtra("path"));
    }

    @Test
    public void selectionTogglesItemsCountsAndLeaves() {
        click(R.id.header_bar_enter_selection);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.header_bar_select).getVisibility());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.album_bottom_bar).getVisibility());
        assertFalse(aty.findViewById(R.id.delete).isEnabled());
        tap(0);
        assertEquals("1", counter());
        assertTrue(aty.findViewById(R.id.move).isEnabled());
        // In selection mode a tap starts no activity.
        assertTrue(shadowOf(aty).getNextStartedActivity() == null);
        tap(0);
        assertEquals("0", counter());
        assertFalse(aty.findViewById(R.id.delete).isEnabled());
        click(R.id.select_all);
        // Select all picks all three and turns its label into the unselect text; a second click
        // clears the set.
        assertEquals("3", counter());
        assertEquals(aty.getString(R.string.album_phoot_unselect_all),
                ((TextView) aty.findViewById(R.id.select_all)).getText().toString());
        click(R.id.select_all);
        assertEquals("0", counter());
        click(R.id.header_bar_leave_selection);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.header_bar_navi).getVisibility());
        assertFalse(grid.inSelectionMode());

        // A long press enters selection mode, and back then leaves it instead of finishing the
        // screen.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1));
        assertTrue(grid.inSelectionMode());
        aty.onBackPressed();
        assertFalse(grid.inSelectionMode());
        assertFalse(aty.isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesEachItemWithItsPair() {
        click(R.id.header_bar_enter_selection);
        tap(0);
        tap(1);
        click(R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling closes the dialog and deletes nothing; idleMainLooper runs work posted by the
        // click.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(photo.exists() && video.exists());

        click(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        ShadowLooper.idleMainLooper();
        // Confirming deletes both selected thumbnails and their pairs, leaves the older thumbnail
        // as the grid's only item, and ends selection mode.
        assertFalse(photo.exists() || photoThumbnail.exists());
        assertFalse(video.exists() || videoThumbnail.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(grid.inSelectionMode());
    }

    @Test
    public void moveCopiesSelectedPhotosToFavourites() throws Exception {
        click(R.id.header_bar_enter_selection);
        // Positions 0 and 1 are the video and photo thumbnails; only the photo reaches favourites,
        // copied byte for byte under its own name.
        tap(0);
        tap(1);
        click(R.id.move);
        assertArrayEquals(new String[] {photo.getName()}, new File(folder(4)).list());
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(folder(4), photo.getName()).toPath()));
    }

    @Test
    public void backImageStartsCamera() {
        // The back image opens the camera screen.
        click(R.id.header_bar_back);
        assertEquals(CameraAty.class.getName(),
                shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }
}
