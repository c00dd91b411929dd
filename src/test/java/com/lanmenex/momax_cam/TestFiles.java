/*
 * Gives tests the album's folder paths by type and writes small files into them. folder passes the
 * type and the root name to FileHelper.getFolderPath. jpegBytes compresses a solid 40×30 bitmap.
 * jpeg writes those bytes over an empty file and sets its modification time. Folder types 1 to 4
 * hold photos, thumbnails, videos and favourites, as the tests use them.
 */
package com.lanmenex.momax_cam;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.linj.FileHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The album's folders under the root "ACME", and small JPEG files in them. */
public class TestFiles {

    public static String folder(int type) {
        return FileHelper.getFolderPath(RuntimeEnvironment.getApplication(), type, "ACME");
    }

    public static byte[] jpegBytes(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Makes an empty file as the name in folder type, such as a video. */
    public static File empty(int type, String name) throws IOException {
        File file = new File(folder(type), name);
        file.getParentFile().mkdirs();
        // createNewFile leaves an existing file untouched, and jpeg then overwrites its contents.
        file.createNewFile();
        return file;
    }

    /** Writes a JPEG as the name in folder type, last modified at the given second. */
    public static File jpeg(int type, String name, long second) throws IOException {
        File file = empty(type, name);
        FileOutputStream out = new FileOutputStream(file);
        // The red channel follows the second; for example, 300 gives 44.
        out.write(jpegBytes(Color.rgb((int) second % 256, 80, 160)));
        out.close();
        // setLastModified takes milliseconds, so second 300 becomes 300000; FileHelper lists
        // newest first by this time.
        file.setLastModified(second * 1000);
        return file;
    }
}
