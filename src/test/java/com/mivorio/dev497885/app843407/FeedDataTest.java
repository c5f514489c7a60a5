/*
 * Robolectric tests of RssService and the provider. Each test runs the service synchronously on an
 * intent built like the app's, against feeds from the test server, and then reads columns back
 * through the content resolver. They cover what is stored, the refresh-time bookkeeping, the two
 * broadcasts, one row per link, removal of stale rows, a failed fetch and the DateUtils formats.
 */
package com.mivorio.dev497885.app843407;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedDataTest {
    @Rule
    public final ExternalResource feedServer = TestFeeds.feedServer();

    /**
     * MEDIA_SUPPORT is always on here, so thumb and media_link get filled. handleIntent runs
     * onHandleIntent on the test thread, so the rows exist when it returns.
     */
    private static void runService(String url, long channelId, boolean removeItemsNotInFeed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssService.class);
        intent.putExtra("URL", url);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("MEDIA_SUPPORT", true);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent();
    }

    /**
     * Reads one column from every row in the provider's default order, and the try-with-resources
     * closes the cursor.
     */
    private static List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor c = TestFeeds.resolver().query(uri, null, null, null, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void serviceStoresTheServedFeed() {
        // The channel starts with an empty title, which the feed's own title then replaces.
        long channelId = TestFeeds.storeChannel(TestFeeds.URL, "");
        runService(TestFeeds.URL, channelId, false);

        assertEquals(List.of("Red, Teal and Amber"), column(ProviderContract.ChannelTable.CONTENT_URI, "title"));
        Uri entries = ProviderContract.EntryTable.CONTENT_URI;
        // The rows come back in the provider's default order, which here puts the newest pubdate
        // first.
        assertEquals(List.of("Amber", "Teal", "Red"), column(entries, "title"));
        assertEquals(List.of("2026-12-14 09:30:00", "2026-12-13 09:30:00", "2026-12-12 09:30:00"), column(entries, "pubdate"));
        assertEquals(List.of("http://localhost:8843/photo3.png", "http://localhost:8843/photo2.png",
                "http://localhost:8843/photo1.png"), column(entries, "media_link"));
        assertEquals("http://localhost:8843/photo3.png", column(entries, "thumb").get(0));
        assertEquals("An amber photo.", column(entries, "summary").get(0));
        assertEquals("<p>An <b>amber</b> photo.</p>", column(entries, "content").get(0));

        // The refresh time is stored with the entries and in the refresh dates.
        String refreshed = RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.mivorio.dev497885.app843407.RssRefreshDates", Context.MODE_PRIVATE).getString("" + channelId, null);
        // All three entries carry exactly the stored refresh time, which is the value the removal
        // step compares against.
        assertEquals(List.of(refreshed, refreshed, refreshed), column(entries, "last_update"));

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The starting broadcast comes first and the processed broadcast second, and the processed
        // one carries the feed's URL.
        assertEquals("com.mivorio.dev497885.app843407.intent.action.FEED_STARTING", broadcasts.get(0).getAction());
        assertEquals("com.mivorio.dev497885.app843407.intent.action.FEED_PROCESSED", broadcasts.get(1).getAction());
        assertEquals(TestFeeds.URL, broadcasts.get(1).getStringExtra("URL"));

        // An item without a title or link stores "" in both; items without a link keep a row each.
        String partial = "http://localhost:8843/Rss91772.xml";
        runService(partial, TestFeeds.storeChannel(partial, ""), false);
        // The second channel's rows follow the first channel's, and the two link-less items each
        // keep their own row.
        assertEquals(List.of("Amber", "Teal", "Red", "", "No link", ""), column(entries, "title"));
        assertEquals(List.of("http://localhost:8843/amber.html", "http://localhost:8843/teal.html",
                "http://localhost:8843/red.html", "http://localhost:8843/untitled.html", "", ""), column(entries, "link"));
    }

    @Test
    public void channelInsertReturnsTheStoredRowOfItsLink() {
        long first = TestFeeds.storeChannel(TestFeeds.URL, "");
        // Storing a channel whose link already exists returns the existing row's id instead of
        // creating a second row.
        assertEquals(first, TestFeeds.storeChannel(TestFeeds.URL, ""));
        assertNotEquals(first, TestFeeds.storeChannel("http://localhost:8843/other.xml", ""));
        assertEquals(List.of(TestFeeds.URL), column(
                Uri.withAppendedPath(ProviderContract.ChannelTable.CONTENT_URI, "" + first), "link"));
    }

    @Test
    public void refreshKeepsOneRowPerLinkAndRemovesOthersOnlyWhenAsked() {
        long channelId = TestFeeds.storeChannel(TestFeeds.URL, "");
        TestFeeds.storeEntry(channelId, "Gone", "http://localhost:8843/gone.html", "2026-12-15 09:30:00", null);
        runService(TestFeeds.URL, channelId, false);
        runService(TestFeeds.URL, channelId, false);
        // Two refreshes without removal still keep one row per link, and the stored Gone row
        // survives even though the feed lacks it.
        assertEquals(List.of("Gone", "Amber", "Teal", "Red"), column(ProviderContract.EntryTable.CONTENT_URI, "title"));

        // With removal on, Gone's last_update differs from this run's refresh time, so it is
        // deleted while the three feed items stay.
        runService(TestFeeds.URL, channelId, true);
        assertEquals(List.of("Amber", "Teal", "Red"), column(ProviderContract.EntryTable.CONTENT_URI, "title"));
    }

    @Test
    public void failedFetchStoresNothingAndStillBroadcastsProcessed() {
        String missing = "http://localhost:8843/Rss91709.xml";
        // This feed is not served, so the fetch fails and no entry is stored.
        runService(missing, TestFeeds.storeChannel(missing, ""), false);

        assertEquals(List.of(), column(ProviderContract.EntryTable.CONTENT_URI, "title"));
        // Index 1 is the processed broadcast, which is sent even though the fetch failed.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals("com.mivorio.dev497885.app843407.intent.action.FEED_PROCESSED", last.getAction());
        assertEquals(missing, last.getStringExtra("URL"));
    }

    @Test
    public void datesAreStoredSortableAndParsedBack() {
        Date date = DateUtils.parseDate("Mon, 14 Dec 2026 10:30:00 +0100");
        // The offset is applied, so a +0100 time is stored one hour earlier. The stored form
        // parses back to the same instant, and text that is not a date gives null.
        assertEquals("2026-12-14 09:30:00", DateUtils.format(date));
        assertEquals(date, DateUtils.parseDate("2026-12-14 09:30:00"));
        assertNull(DateUtils.parseDate("yesterday"));
        // formatRelative describes the first date as seen from the second: five minutes before
        // gives "5 minutes ago".
        assertEquals("5 minutes ago", DateUtils.formatRelative(DateUtils.parseDate("2026-12-14 09:25:00"), date));
        assertEquals("2 days ago", DateUtils.formatRelative(DateUtils.parseDate("2026-12-12 09:30:00"), date));
    }
}
