/*
 * Serves as the MediaStore content provider in Robolectric tests. fill stores two static path
 * lists and registers this class under MediaStore.AUTHORITY. query answers any URI with one row
 * per path, from the image list when the URI has an "images" segment and from the file list
 * otherwise. Each row carries a 1-based id, the path as _data, a null MIME type, and the size and
 * modification time of the file on disk. The write methods change nothing.
 */
package com.seldevo.fax.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's media store as the tests fill it: the files the app finds in it, by path. */
public class MediaFiles extends ContentProvider {
    /**
     * Static, so fill can set them before Robolectric creates the provider instance that query
     * runs in.
     */
    private static final List<String> IMAGES = new ArrayList<>();
    private static final List<String> FILES = new ArrayList<>();

    /** Registers the store with the given images and other files (e.g. PDFs). */
    public static void fill(List<String> images, List<String> files) {
        IMAGES.clear();
        IMAGES.addAll(images);
        FILES.clear();
        FILES.addAll(files);
        // Registered after the lists are filled; calling fill again replaces both lists.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "_size", "date_modified"});
        // Projection, selection, arguments and sort order are ignored, so every row comes back in
        // list order.
        List<String> paths = uri.getPathSegments().contains("images") ? IMAGES : FILES;
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            // date_modified is in seconds, hence / 1000; a missing file gives a length of 0 and a
            // time of 0.
            cursor.addRow(new Object[]{i + 1, paths.get(i), null, file.length(), file.lastModified() / 1000});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
