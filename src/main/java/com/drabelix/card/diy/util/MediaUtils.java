/*
 * Scans a folder on a worker thread for files whose lowercased names end in png, jpg, jpeg, webp,
 * gif or bmp, descending into sub-folders only when asked. It sorts them by last-modified time,
 * newest first, wraps each path in a MediaModel, and posts the finished list through the context's
 * main executor. collect fills one list that loadImages owns and passes down the recursion, and
 * the listener sees that list only after the sort.
 */
package com.drabelix.card.diy.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.drabelix.card.diy.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class MediaUtils {
    public interface OnLoadListener {
        void onLoaded(ArrayList<MediaModel> list);
    }

    /**
     * Finds the image files in the folder, and in its sub-folders when withSubFolders is true, and
     * hands them, newest first, to the listener on the main thread.
     */
    public static void loadImages(Context context, String folder, boolean withSubFolders, OnLoadListener listener) {
        new Thread(() -> {
            ArrayList<File> files = new ArrayList<>();
            collect(new File(folder), withSubFolders, files);
            // Comparing b to a puts larger timestamps first, so times of 1.7e12 and 1.0e12 come
            // out in that order; equal times keep their scan order because List.sort is stable.
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            ArrayList<MediaModel> list = new ArrayList<>();
            for (File file : files) {
                list.add(new MediaModel(file.getPath()));
            }
            // Only this hand-off touches the listener, so onLoaded runs on the main thread while
            // the scan and the sort stay on the worker.
            ContextCompat.getMainExecutor(context).execute(() -> listener.onLoaded(list));
        }).start();
    }

    private static void collect(File folder, boolean withSubFolders, ArrayList<File> files) {
        File[] children = folder.listFiles();
        // listFiles gives null for a path that is not a readable directory, and such a folder then
        // adds nothing instead of failing.
        if (children == null) {
            return;
        }
        // The pattern must match the whole lowercased name, so "A.JPG" and "b.jpeg" count but
        // "c.png.txt" does not; when withSubFolders is false, directories are passed over.
        for (File child : children) {
            if (child.isDirectory()) {
                if (withSubFolders) {
                    collect(child, true, files);
                }
            } else if (child.getName().toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|webp|gif|bmp)")) {
                files.add(child);
            }
        }
    }
}
