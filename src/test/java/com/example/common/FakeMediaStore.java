/*
 * A ContentProvider that install() registers under the authority "media" and that keeps its rows
 * in memory as ordered maps. add() fills rows with store-wide ids. query() and delete() share
 * matching(), which filters by a trailing numeric id and one selection. query() also sorts the
 * matches, projects them into a MatrixCursor and records that cursor. assertSharedFile queries
 * through the app's resolver rather than this store, to check a content URI handed to another app.
 */
package com.example.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The device's media store, for tests: Robolectric has none. Rows live per table (the content URI
 * without its id); queries honour the projection, one "column=?" selection, an /id suffix and a
 * one-column sort order; deletes remove the matching rows.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Keyed by tableOf's path; rows are LinkedHashMaps, so their column order is the order added,
     * which sets the column order when no projection is given.
     */
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /**
     * One counter for all tables, so ids are unique across the store and start at 1.
     */
    private long nextId = 1;
    /** Every cursor a query gave out, to check that the app closes them. */
    public final List<Cursor> cursors = new ArrayList<>();

    public static FakeMediaStore install() {
        return Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
    }

    /** Adds a row given as column/value pairs; _id is set when not given. */
    public void add(Uri table, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // _id is put first; a given "_id" pair overwrites it, but nextId still advances. The
        // arguments must alternate a String name and a value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        row.put("_id", nextId++);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        rows(table).add(row);
    }

    public List<Map<String, Object>> rows(Uri uri) {
        // Creates an empty table on first access, so an unseen URI gives an empty list; the list
        // returned is the live table.
        return tables.computeIfAbsent(tableOf(uri), k -> new ArrayList<>());
    }

    private static String tableOf(Uri uri) {
        String last = uri.getLastPathSegment();
        String path = uri.getPath();
        return last != null && last.matches("\\d+") ? path.substring(0, path.lastIndexOf('/')) : path;
    }

    private List<Map<String, Object>> matching(Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(uri)) {
            // For .../media/7 only the row whose _id prints as "7" passes; a URI without an id
            // keeps every row.
            boolean idOk = !last.matches("\\d+") || String.valueOf(row.get("_id")).equals(last);
            boolean selOk = selection == null
                    || String.valueOf(row.get(selection.replace("=?", "").trim())).equals(args[0]);
            if (idOk && selOk) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Map<String, Object>> found = matching(uri, selection, args);
        if (sortOrder != null) {
            // Example: "date_added DESC" sorts by date_added, reversed. Values compare as strings,
            // so 10 sorts before 9.
            String[] sort = sortOrder.trim().split("\\s+");
            Comparator<Map<String, Object>> byColumn = Comparator.comparing(r -> String.valueOf(r.get(sort[0])));
            found.sort(sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        if (projection == null) {
            // With no projection, the columns are the union over the matched rows in first-seen
            // order; a row lacking a column gives null there.
            LinkedHashSet<String> columns = new LinkedHashSet<>();
            for (Map<String, Object> row : found) {
                columns.addAll(row.keySet());
            }
            projection = columns.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        // Every cursor is recorded, empty ones included, so tests can check that each was closed.
        cursors.add(cursor);
        return cursor;
    }

    /** Checks that the intent hands another app the file at path: a content URI it may read, which the app's provider resolves to that file. */
    public static void assertSharedFile(Intent intent, String path) {
        // Looks at the data URI first, then at EXTRA_STREAM.
        Uri uri = intent.getData() != null ? intent.getData() : intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Goes through the app's resolver, so whichever provider owns the URI's authority answers;
        // try-with-resources closes the cursor.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(new File(path).getName(), file.getString(file.getColumnIndexOrThrow("_display_name")));
            // The reported size must equal the length of the file on disk.
            assertEquals(new File(path).length(), file.getLong(file.getColumnIndexOrThrow("_size")));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> found = matching(uri, selection, args);
        // Removes from the live table list; distinct _id values keep equal-looking rows apart, and
        // the count returned is the number matched.
        rows(uri).removeAll(found);
        return found.size();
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
        // Nothing is stored; rows enter only through add().
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
