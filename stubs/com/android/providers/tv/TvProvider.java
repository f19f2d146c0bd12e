// Stand-in for the system TV provider (com.android.providers.tv, the platform program behind the
// android.media.tv.TvContract authority; not served by any registry). It keeps the rows it is
// given, in memory, one table a path: channel, preview_program, watch_next_program. Rows get an
// _id; programs are browsable unless told otherwise, as the real tables' defaults say. Selections
// are not supported: the app addresses rows by URI only. Each change is logged, as logcat would
// show it on a device.
package com.android.providers.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class TvProvider extends ContentProvider {
    private final Map<String, TreeMap<Long, ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private TreeMap<Long, ContentValues> table(Uri uri, String selection) {
        if (selection != null) {
            throw new IllegalArgumentException("Selections are not supported: " + selection);
        }
        String name = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!name.equals("channel") && !name.equals("preview_program") && !name.equals("watch_next_program")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tables.computeIfAbsent(name, k -> new TreeMap<>());
    }

    /** The rows a URI names: one for .../table/id, all of the table otherwise. */
    private List<ContentValues> rows(TreeMap<Long, ContentValues> table, Uri uri) {
        if (uri.getPathSegments().size() < 2) {
            return new ArrayList<>(table.values());
        }
        ContentValues row = table.get(ContentUris.parseId(uri));
        return row == null ? List.of() : List.of(row);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = rows(table(uri, selection), uri);
        String[] columns = projection;
        if (columns == null) {
            Set<String> all = new LinkedHashSet<>();
            all.add("_id");
            for (ContentValues row : rows) {
                all.addAll(row.keySet());
            }
            columns = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        TreeMap<Long, ContentValues> table = table(uri, null);
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put("_id", id);
        if (!uri.getPathSegments().get(0).equals("channel") && !row.containsKey("browsable")) {
            row.put("browsable", 1);
        }
        table.put(id, row);
        Log.i("TvProvider", "insert " + uri.getPathSegments().get(0) + "/" + id + " " + row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(table(uri, selection), uri);
        for (ContentValues row : rows) {
            row.putAll(values);
            Log.i("TvProvider", "update " + uri.getPathSegments().get(0) + "/" + row.getAsLong("_id") + " " + row);
        }
        return rows.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        TreeMap<Long, ContentValues> table = table(uri, selection);
        List<ContentValues> rows = rows(table, uri);
        for (ContentValues row : rows) {
            table.remove(row.getAsLong("_id"));
            Log.i("TvProvider", "delete " + uri.getPathSegments().get(0) + "/" + row.getAsLong("_id"));
        }
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
