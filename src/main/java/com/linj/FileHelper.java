/*
 * Builds the album's folder paths and does the file work the album and camera share: listing a
 * folder's files newest first, copying, and deleting a file together with its pair. getPairPath
 * finds a pair by folder and file name alone. The camera's naming must therefore stay in step with
 * it: a photo and its thumbnail share one base name, and a video and its thumbnail share a "video"
 * prefix with .3gp beside .jpg.
 */
package com.linj;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The album's folders, all under "<external storage>/<root> Cam": folder type 1 holds photos, 2
 * thumbnails of photos and videos, 3 videos and 4 favourites.
 */
public class FileHelper {
    /**
     * Indexed by type minus one, so type must be 1 to 4; any other value throws
     * ArrayIndexOutOfBoundsException in getFolderPath.
     */
    private static final String[] FOLDER_WORDS = {"Image", "Thumbnail", "Video", "Favorite"};

    public static String getFolderPath(Context context, int type, String rootFolder) {
        // Root "X" and type 2 give "<external storage>/X Cam/X Thumbnail".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + rootFolder + " Cam" + File.separator + rootFolder + " " + FOLDER_WORDS[type - 1];
    }

    public static List<File> listFiles(String folder, String extension) {
        // An empty word is contained in every name, so only the extension filters.
        return listFiles(folder, extension, "");
    }

    /**
     * The files directly in the folder whose names end with the extension and contain the word,
     * newest first. Null when the folder can't be listed, an empty list when nothing matches.
     */
    public static List<File> listFiles(String folder, String extension, String nameContains) {
        File[] all = new File(folder).listFiles();
        // listFiles gives null for a missing path or a non-directory, which callers must tell
        // apart from an empty list.
        if (all == null) {
            return null;
        }
        List<File> files = new ArrayList<File>();
        for (File file : all) {
            if (file.isFile() && file.getName().endsWith(extension)
                    && file.getName().contains(nameContains)) {
                files.add(file);
            }
        }
        sortFiles(files, false);
        return files;
    }

    public static void sortFiles(List<File> files, final boolean ascending) {
        Collections.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                // Long.compareTo yields -1, 0 or 1, so negating it is exact, and the stable sort
                // keeps equal times in listing order. Times 100 and 200 give -1, which descending
                // turns into 1, putting the newer file first.
                int order = Long.valueOf(a.lastModified()).compareTo(b.lastModified());
                return ascending ? order : -order;
            }
        });
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * False when the source can't be read or the target exists and overwrite is false.
     */
    public static boolean copyFile(File source, File target, boolean overwrite) {
        if (!source.canRead() || (target.exists() && !overwrite)) {
            return false;
        }
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file and its pair (see getPairPath). True when the given file was deleted.
     */
    public static boolean deleteFile(String path, Context context) {
        // The pair comes from the path alone, so it is found before anything is deleted; its
        // delete result is ignored.
        String pair = getPairPath(path, context);
        if (pair != null) {
            new File(pair).delete();
        }
        return new File(path).delete();
    }

    /**
     * The file that goes with this one: a photo's thumbnail or a thumbnail's photo, a video's
     * thumbnail or a video thumbnail's video. Null for a favourite copy, which stands alone.
     */
    public static String getPairPath(String path, Context context) {
        File file = new File(path);
        String name = file.getName();
        String folder = file.getParentFile().getName();
        // The root comes from the grandparent folder's name, but the pair is built through
        // getFolderPath, so this holds only for files laid out as getFolderPath makes them.
        String root = file.getParentFile().getParentFile().getName().replace(" Cam", "");
        if (folder.equals(root + " Image")) {
            return getFolderPath(context, 2, root) + File.separator + name;
        } else if (folder.equals(root + " Video")) {
            // Example: "video123.3gp" in "X Video" pairs with "video123.jpg" in "X Thumbnail".
            return getFolderPath(context, 2, root) + File.separator + name.replace(".3gp", ".jpg");
        } else if (folder.equals(root + " Thumbnail")) {
            // Only a thumbnail whose name contains "video" leads to a video; any other pairs with
            // the photo of the same name.
            return name.contains("video")
                    ? getFolderPath(context, 3, root) + File.separator + name.replace(".jpg", ".3gp")
                    : getFolderPath(context, 1, root) + File.separator + name;
        }
        return null;
    }
}
