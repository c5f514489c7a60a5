package com.mivorio.dev497885.app843407;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines the various classes and constants used for working with
 * {@link android.content.ContentProvider}, {@link android.content.ContentResolver},
 * and {@link android.database.sqlite.SQLiteDatabase}.
 */
public final class ProviderContract {

    /**
     * Defines the {@link Uri} for selecting and streaming {@link ChannelTable} data.
     */
    public static final class ChannelTable implements BaseColumns {
        /**
         * Defines the {@link Uri} for selecting and streaming ChannelTable data.
         * <p>Usage:</p>
         * <pre>
         * query(ProviderContract.ChannelTable.CONTENT_URI, ...);
         * </pre>
         */
        public static final Uri    CONTENT_URI = Uri.parse("content://com.mivorio.dev497885.app843407.provider.RSSFeed/channels");
    }

    /**
     * Defines the {@link Uri} for selecting and streaming {@link EntryTable} data.
     */
    public static final class EntryTable implements BaseColumns {
        /**
         * Defines the {@link Uri} for selecting and streaming EntryTable data.
         * <p>Usage:</p>
         * <pre>
         * query(ProviderContract.EntryTable.CONTENT_URI, ...);
         * </pre>
         */
        public static final Uri        CONTENT_URI = Uri.parse("content://com.mivorio.dev497885.app843407.provider.RSSFeed/entries");
        /**
         * Uses the same authority as CONTENT_URI, and only the last path segment differs. The
         * authority must match the one the content provider declares, or resolver calls on these
         * URIs will not reach it.
         */
        public static final Uri LIST_CONTENT_URI = Uri.parse("content://com.mivorio.dev497885.app843407.provider.RSSFeed/entrieslist");
    }
}
