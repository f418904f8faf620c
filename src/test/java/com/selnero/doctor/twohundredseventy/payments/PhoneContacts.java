/*
 * Answers the app's contact queries through the ContentProvider interface with phone rows that
 * tests load into the static PHONES list with fill. query copies that list, orders it by name only
 * when a sort order is passed, applies any "LIMIT offset, count" found there, and returns a
 * two-column MatrixCursor; writes change nothing.
 */
package com.selnero.doctor.twohundredseventy.payments;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's contacts, as the contacts provider answers a query of phone rows: sorted by the
 * sort order's column, and cut by a trailing "LIMIT offset, count" as SQLite would.
 */
public class PhoneContacts extends ContentProvider {

    /**
     * Static, so its contents carry over between tests until the next fill clears them.
     */
    static final List<String[]> PHONES = new ArrayList<>();

    public static void fill(String... nameThenNumber) {
        PHONES.clear();
        for (int i = 0; i < nameThenNumber.length; i += 2) {
            PHONES.add(new String[]{nameThenNumber[i], nameThenNumber[i + 1]});
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and its arguments are ignored; every query starts from all stored
        // rows.
        List<String[]> rows = new ArrayList<>(PHONES);
        int from = 0, count = rows.size();
        if (sortOrder != null) {
            // Names are compared case-sensitively, so upper-case initials sort before lower-case
            // ones; with no sort order the rows keep their fill order and no limit is applied.
            Collections.sort(rows, (a, b) -> a[0].compareTo(b[0]));
            Matcher limit = Pattern.compile("LIMIT\\s+(\\d+)\\s*,\\s*(\\d+)").matcher(sortOrder);
            if (limit.find()) {
                from = Integer.parseInt(limit.group(1));
                count = Integer.parseInt(limit.group(2));
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});
        // from and count cut the sorted copy: "LIMIT 1, 1" over two rows yields only the second,
        // and an offset past the end yields an empty cursor.
        for (int i = from; i < rows.size() && i < from + count; i++) {
            cursor.addRow(rows.get(i));
        }
        return cursor;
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
