package com.selnero.doctor.twohundredseventy.child;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's media store, as far as saving a picture goes: an insert gives the picture a row and
 * a file, which the saver then writes.
 */
public class PhoneGallery extends ContentProvider {

    static final Map<Uri, File> PICTURES = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri picture = ContentUris.withAppendedId(uri, PICTURES.size() + 1);
        final File file;
        try {
            file = File.createTempFile("picture", ".jpg");
        } catch (IOException e) {
            return null;
        }
        PICTURES.put(picture, file);
        // The saver writes the picture through the resolver's output stream for its row.
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return picture;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return PICTURES.remove(uri) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return PICTURES.containsKey(uri) ? 1 : 0;
    }
}
