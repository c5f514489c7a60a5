/*
 * Serves channels and entries from one SQLite database through ContentResolver URIs. Each URI is
 * matched to a table, and a URI that carries an id narrows the caller's selection to that row.
 * Queries register for change notifications, and every insert, update and delete notifies
 * observers of the URI it was given. The database is opened lazily, through the helper, on the
 * first read or write.
 */
package com.mivorio.dev497885.app843407;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The channels and their entries, over SQLite, at the URIs of ProviderContract.
 */
public final class RSSFeedProvider extends ContentProvider {
    private static final String AUTHORITY = "com.mivorio.dev497885.app843407.provider.RSSFeed";
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRY_ID = 4;
    private static final int ENTRIES_LIST = 5;
    /**
     * NO_MATCH makes an unregistered URI match -1, which table() turns into an exception.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
        // # matches only a numeric path segment, so a non-numeric id does not match.
        MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
        MATCHER.addURI(AUTHORITY, "entries/#", ENTRY_ID);
        // entrieslist reaches the same entries table as entries, with no extra filter.
        MATCHER.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // This is schema version 1. onCreate runs only when the database file does not exist
            // yet.
            super(context, "rssfeed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // link is UNIQUE, so SQLite refuses a second channel row with the same link. insert
            // checks for such a row first.
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT UNIQUE, last_update TEXT)");
            // pubdate holds the stored text form from DateUtils, whose fixed-width fields make
            // text order match time order. The default sort in query relies on this.
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT DEFAULT '', summary TEXT, description TEXT, content TEXT, link TEXT DEFAULT '', media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CHANNELS:
            case CHANNEL_ID:
                return "channels";
            case ENTRIES:
            case ENTRY_ID:
            case ENTRIES_LIST:
                return "entries";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isSingleRow(Uri uri) {
        int match = MATCHER.match(uri);
        return match == CHANNEL_ID || match == ENTRY_ID;
    }

    /**
     * A single-row URI adds its id to the selection, and to its arguments.
     */
    private static String selection(Uri uri, String selection) {
        // concatenateWhere wraps each part in parentheses joined by AND. When the caller's
        // selection is empty, it gives just the id clause.
        return isSingleRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        return isSingleRow(uri)
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // Only entries get a default order, so channels come back in no defined order unless the
        // caller sorts them.
        if (sortOrder == null && table.equals("entries")) {
            // Newest first
            sortOrder = "pubdate DESC";
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection(uri, selection),
                selectionArgs(uri, selectionArgs), null, null, sortOrder);
        // Lets this cursor's observers hear the notifyChange calls that insert, update and delete
        // make for the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A channel whose link is stored already gives that row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (table.equals("channels")) {
            // Looked up by link so that the existing row's id can be returned. In that case there
            // is no insert and no change notification.
            Cursor existing = db.query("channels", new String[] {"_id"}, "link = ?",
                    new String[] {values.getAsString("link")}, null, null, null);
            try {
                if (existing.moveToFirst()) {
                    return ContentUris.withAppendedId(ProviderContract.ChannelTable.CONTENT_URI, existing.getLong(0));
                }
            } finally {
                // Closed in the finally block, so it is also closed on the early return.
                existing.close();
            }
        }
        long id = db.insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned URI is built from the contract's table URI, not from the URI that was
        // passed in.
        return ContentUris.withAppendedId(table.equals("channels")
                ? ProviderContract.ChannelTable.CONTENT_URI : ProviderContract.EntryTable.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection(uri, selection),
                selectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // For example, entries/4 gives "vnd.android.cursor.item/", then the authority, then
        // ".entries". An unknown URI throws from table().
        return (isSingleRow(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                + AUTHORITY + "." + table(uri);
    }
}
