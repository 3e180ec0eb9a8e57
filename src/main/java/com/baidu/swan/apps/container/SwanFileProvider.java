package com.baidu.swan.apps.container;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends other apps read access to the app's own files, by content URIs whose path is the file's;
 * it is not exported, so only the URIs granted with an intent can be read.
 */
public class SwanFileProvider extends ContentProvider {
    public static Uri getUri(Context context, File file) {
        // The URI's path is the file's absolute path under the authority <package>.swanfiles, so
        // openFile maps it straight back to the file.
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".swanfiles")
                .path(file.getAbsolutePath()).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is always opened read-only, whatever mode was asked. A missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up; true reports the provider as loaded.
        return true;
    }

    /**
     * Only file reads are offered: no type, no rows, no inserts, deletes or updates.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
