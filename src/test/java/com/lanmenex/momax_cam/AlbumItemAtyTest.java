/*
 * Runs AlbumItemAty under Robolectric on three items made in setUp: two photos, each with a
 * thumbnail, and a video with its thumbnail. Each test opens the pager the way the album grid
 * does, with the full path of a thumbnail in folder 2, then taps views or swipes. It then checks
 * the counter, the heart icon, the files in folders 1 to 4, the share intent or the video player.
 * The thumbnails' modification seconds fix the pager's order, and the counter, the heart and the
 * favourite copy all follow the page that is current.
 */
package com.lanmenex.momax_cam;

import static com.lanmenex.momax_cam.TestFiles.empty;
import static com.lanmenex.momax_cam.TestFiles.folder;
import static com.lanmenex.momax_cam.TestFiles.jpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.linj.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AlbumItemAtyTest {
    // the pager's order, newest first: photo B, the video's thumbnail, photo A
    private File photoA, photoB, video, videoThumbnail;
    /**
     * Set by open; a test may call open again, which builds a new activity in place of the old
     * one.
     */
    private AlbumItemAty aty;

    @Before
    public void setUp() throws Exception {
        // The seconds 100/101, 200 and 300/301 set the newest-first order noted above: B at 300
        // and 301, the video thumbnail at 200, A at 100 and 101.
        photoA = jpeg(1, "20260101070000.jpg", 100);
        jpeg(2, "20260101070000.jpg", 101);
        videoThumbnail = jpeg(2, "video20260101080000.jpg", 200);
        photoB = jpeg(1, "20260101090000.jpg", 300);
        jpeg(2, "20260101090000.jpg", 301);
        // The video is an empty file, since the tests only check its path. Its thumbnail has the
        // same stamp with a video prefix and a .jpg ending in place of .3gp.
        video = empty(3, "video20260101080000.3gp");
    }

    /** Opens the pager as the album's grid does, with the tapped thumbnail's path. */
    private void open(String name) {
        // The path points into the thumbnail folder, not the photo folder, so the activity has to
        // map it back to the photo or video.
        Intent intent = new Intent().putExtra("path", folder(2) + File.separator + name);
        // setup() takes the activity through create, start and resume, so the pager and bars exist
        // before any assertion.
        aty = Robolectric.buildActivity(AlbumItemAty.class, intent).setup().get();
    }

    private void click(int id) {
        aty.findViewById(id).performClick();
    }

    private String counter() {
        return ((TextView) aty.findViewById(R.id.header_bar_photo_count)).getText().toString();
    }

    private int heart() {
        ImageView heart = (ImageView) aty.findViewById(R.id.header_bar_photo_to_camera);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the heart is
        // compared by R.drawable id rather than by pixels.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private static void assertSameBytes(File expected, File actual) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    private Intent share() {
        click(R.id.share);
        // In Robolectric this takes the next started intent off the queue and gives null if
        // nothing was started, which the no-path case relies on.
        return shadowOf(aty).getNextStartedActivity();
    }

    @Test
    public void opensOnTappedItemAndSwipesUpdateCounterAndHeart() throws Exception {
        // Favouriting B ahead of time means only page 0 should show the clicked heart. Opening the
        // video thumbnail lands on index 1, so the counter reads 2/3.
        FileHelper.copyFile(photoB, new File(folder(4), photoB.getName()), true);
        open(videoThumbnail.getName());
        assertEquals(1, aty.viewPager.getCurrentItem());
        assertEquals("2/3", counter());
        assertEquals(R.drawable.momax_love_nomal, heart());
        aty.viewPager.setCurrentItem(0);
        assertEquals("1/3", counter());
        assertEquals(R.drawable.momax_love_click, heart());
        aty.viewPager.setCurrentItem(2);
        assertEquals("3/3", counter());
        assertEquals(R.drawable.momax_love_nomal, heart());
        // After the swipe to A, which has no copy in folder 4, the flag must have followed the
        // page and gone false.
        assertFalse(aty.isFavorite);
    }

    @Test
    public void tapOnPictureFadesBarsOutAndIn() {
        open(photoA.getName());
        // Child 0 of the first page view the pager holds is its picture; a tap on it toggles both
        // bars.
        View picture = ((ViewGroup) aty.viewPager.getChildAt(0)).getChildAt(0);
        picture.performClick();
        // Visibility is read straight after each tap, so the first tap must leave both bars GONE
        // and the second must bring both back to VISIBLE.
        assertEquals(View.GONE, aty.findViewById(R.id.album_item_header_bar).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.album_item_bottom_bar).getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.album_item_header_bar).getVisibility());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.album_item_bottom_bar).getVisibility());
    }

    @Test
    public void heartCopiesThePagesPhotoAndSecondTapRemovesIt() throws Exception {
        open(photoB.getName());
        click(R.id.header_bar_photo_to_camera);
        // Adding a favourite shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // The favourite is a byte-for-byte copy under the same name in folder 4.
        assertSameBytes(photoB, new File(folder(4), photoB.getName()));
        // Index 2 is photo A. The heart then copies A, and a third tap on the same page deletes
        // only A's copy, leaving B's.
        aty.viewPager.setCurrentItem(2);
        click(R.id.header_bar_photo_to_camera);
        File favouriteA = new File(folder(4), photoA.getName());
        assertSameBytes(photoA, favouriteA);
        assertEquals(R.drawable.momax_love_click, heart());
        click(R.id.header_bar_photo_to_camera);
        assertFalse(favouriteA.exists());
        assertTrue(new File(folder(4), photoB.getName()).exists());
        assertEquals(R.drawable.momax_love_nomal, heart());
    }

    @Test
    public void deleteRemovesPhotoWithThumbnailAndCloses() {
        open(photoA.getName());
        click(R.id.delete);
        // Delete must remove both the photo in folder 1 and the thumbnail of the same name in
        // folder 2.
        assertFalse(photoA.exists() || new File(folder(2), photoA.getName()).exists());
        // The result is RESULT_OK and the activity is finishing, so whatever started it for a
        // result is told about the change.
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        assertTrue(aty.isFinishing());
    }

    @Test
    public void shareSendsPhotoOrVideoToWhatsAppWithoutText() {
        open(photoB.getName());
        Intent intent = share();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        // The text extra must be an empty string, not absent, since getStringExtra gives null for
        // a missing key.
        assertEquals("", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(photoB), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        open(videoThumbnail.getName());
        // Opening the video's thumbnail must share the .3gp file from folder 3, not the .jpg.
        assertEquals(Uri.fromFile(video), share().getParcelableExtra(Intent.EXTRA_STREAM));
        // An activity built with no path extra must start nothing when share is tapped.
        aty = Robolectric.buildActivity(AlbumItemAty.class).setup().get();
        assertNull(share());
    }

    @Test
    public void playMarkPlaysVideoAndBackStopsIt() {
        open(videoThumbnail.getName());
        View player = aty.findViewById(R.id.videoview);
        // Only a video page has a second child, the play mark; clicking it on every such page
        // starts the one video.
        for (int i = 0; i < aty.viewPager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) aty.viewPager.getChildAt(i);
            if (page.getChildCount() == 2) {
                page.getChildAt(1).performClick();
            }
        }
        // The VideoView is the first child of the player container.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player).getChildAt(0));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(this.video.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Back while the video plays must stop it and hide the player, without finishing the
        // activity.
        aty.onBackPressed();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertFalse(aty.isFinishing());
    }

    @Test
    public void backImageClosesPager() {
        open(photoA.getName());
        // The back image in the header finishes the activity.
        click(R.id.header_bar_photo_back);
        assertTrue(aty.isFinishing());
    }
}
