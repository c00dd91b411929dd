/*
 * Checks FileHelper's listing, deleting and copying on real files in the test folders. Listing
 * gives null for a missing folder but an empty list for no match, and sorts newest first. It can
 * also filter on a name part such as video. Deleting a photo or video also removes its thumbnail,
 * while deleting a favourite leaves the originals. Copying refuses a missing source or an existing
 * target unless overwrite is true.
 */
package com.linj;

import static com.lanmenex.momax_cam.TestFiles.empty;
import static com.lanmenex.momax_cam.TestFiles.folder;
import static com.lanmenex.momax_cam.TestFiles.jpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    @Test
    public void listFilesTellsMissingFolderFromNoMatchAndPutsNewestFirst() throws Exception {
        // Nothing has created folder 2 yet, so the result must be null rather than an empty list.
        assertNull(FileHelper.listFiles(folder(2), ".jpg"));
        File older = jpeg(2, "video1.jpg", 10);
        File newer = jpeg(2, "2.jpg", 20);
        assertTrue(FileHelper.listFiles(folder(2), ".png").isEmpty());
        // The file modified at second 20 comes before the one at 10, whatever their names.
        assertEquals(Arrays.asList(newer, older), FileHelper.listFiles(folder(2), ".jpg"));
        // The extra "video" argument keeps only the video thumbnail.
        assertEquals(Arrays.asList(older), FileHelper.listFiles(folder(2), ".jpg", "video"));
    }

    @Test
    public void deleteFileTakesThePairAlongButNotAFavourite() throws Exception {
        File photo = jpeg(1, "1.jpg", 1);
        File thumbnail = jpeg(2, "1.jpg", 1);
        File favourite = jpeg(4, "1.jpg", 1);
        File videoThumbnail = jpeg(2, "video2.jpg", 2);
        File video = empty(3, "video2.3gp");

        // Deleting the favourite succeeds but leaves the photo and its thumbnail of the same name.
        assertTrue(FileHelper.deleteFile(favourite.getPath(), RuntimeEnvironment.getApplication()));
        assertTrue(photo.exists() && thumbnail.exists());
        assertTrue(FileHelper.deleteFile(photo.getPath(), RuntimeEnvironment.getApplication()));
        assertFalse(thumbnail.exists());
        // The video's thumbnail is found by the shared stamp with the .jpg ending and is removed
        // with it.
        assertTrue(FileHelper.deleteFile(video.getPath(), RuntimeEnvironment.getApplication()));
        assertFalse(videoThumbnail.exists());
        // A file that is already gone gives false.
        assertFalse(FileHelper.deleteFile(photo.getPath(), RuntimeEnvironment.getApplication()));
    }

    @Test
    public void copyFileRefusesMissingSourceAndKeptTarget() throws Exception {
        File target = new File(folder(4), "1.jpg");
        // A missing source gives false and creates no target.
        assertFalse(FileHelper.copyFile(new File(folder(1), "none.jpg"), target, true));
        assertFalse(target.exists());
        File source = jpeg(1, "1.jpg", 1);
        File kept = jpeg(4, "1.jpg", 2);
        // With overwrite false, an existing target is kept and false comes back; with true, the
        // source's bytes replace it.
        assertFalse(FileHelper.copyFile(source, kept, false));
        assertTrue(FileHelper.copyFile(source, kept, true));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(kept.toPath()));
    }
}
