/*
 * Helpers for the feed screen tests. feedServer wraps FeedServer as a JUnit rule for each test,
 * and storeChannel, storeEntry and storeFeed write rows through the app's content provider. open
 * and idleUntil advance the main looper and sleep in real time by turns, because downloads and
 * image loads finish on other threads and post their results back.
 */
package com.mivorio.dev497885.app843407;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: rows stored the way the app stores them, and the main looper run until the
 * background work (loaders, image loads, downloads) has delivered.
 */
final class TestFeeds {
    /**
     * The feed URL that Rss91708 hands to RssService, as FeedScreenTest asserts. PHOTO is the
     * photo of the "Older" entry, and the "Newer" entry uses photo2.png.
     */
    static final String URL = "http://localhost:8843/Rss91708.xml";
    static final String PHOTO = "http://localhost:8843/photo1.png";

    /** The stand-in feed server, on for each test. */
    static ExternalResource feedServer() {
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws IOException {
                // Binds port 8843 again for every test. after stops the server with no delay, so
                // the next test's bind finds the port free.
                server = FeedServer.start(new File("stubs/feedserver/files"));
            }

            /**
             * Glide outlives the test in Robolectric's sandbox: a load whose result the reset main
             * looper dropped would hold back later loads of the same photo, so it starts anew.
             */
            @Override
            protected void after() {
                server.stop(0);
                try {
                    // tearDown is not public, so it is looked up and invoked by reflection. If the
                    // method is absent, the test fails with an AssertionError rather than being
                    // skipped.
                    Method tearDown = Glide.class.getDeclaredMethod("tearDown");
                    tearDown.setAccessible(true);
                    tearDown.invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Inserts the channel with title and link both set to the link, takes its id from the returned
     * URI, and writes last_update in a separate update by that id. The id is returned.
     */
    static long storeChannel(String link, String lastUpdate) {
        ContentValues channel = new ContentValues();
        channel.put("title", link);
        channel.put("link", link);
        long id = ContentUris.parseId(resolver().insert(ProviderContract.ChannelTable.CONTENT_URI, channel));
        channel.clear();
        channel.put("last_update", lastUpdate);
        resolver().update(ProviderContract.ChannelTable.CONTENT_URI, channel, "_id=?", new String[] {"" + id});
        return id;
    }

    /**
     * summary and content are derived from the title, so "Newer" gets "Newer summary" and
     * "<p>Newer content</p>".
     */
    static void storeEntry(long channelId, String title, String link, String pubdate, String photo) {
        ContentValues entry = new ContentValues();
        entry.put("channel_id", channelId);
        entry.put("title", title);
        entry.put("link", link);
        entry.put("summary", title + " summary");
        entry.put("content", "<p>" + title + " content</p>");
        entry.put("pubdate", pubdate);
        entry.put("media_link", photo);
        resolver().insert(ProviderContract.EntryTable.CONTENT_URI, entry);
    }

    static String minutesAgo(int minutes) {
        // Uses DateUtils, the formatter that FeedScreenTest parses last_update with. Multiplying
        // by 60000L keeps the arithmetic in long, since an int would overflow beyond 35791
        // minutes.
        return DateUtils.format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /** A feed's channel, refreshed the given minutes ago, with two stored entries. */
    static long storeFeed(String url, int refreshedMinutesAgo) {
        // The entries are 2 * 24 * 60 = 2880 minutes old ("Older") and 60 minutes old ("Newer"),
        // so "Newer" sorts first in a grid ordered newest first.
        long channelId = storeChannel(url, minutesAgo(refreshedMinutesAgo));
        storeEntry(channelId, "Older", "http://localhost:8843/older.html", minutesAgo(2 * 24 * 60), PHOTO);
        storeEntry(channelId, "Newer", "http://localhost:8843/newer.html", minutesAgo(60), "http://localhost:8843/photo2.png");
        return channelId;
    }

    /** Opens a feed screen and waits until its grid shows the stored entries. */
    static <T extends RSSActivityBase> T open(Class<T> feed) throws InterruptedException {
        final T activity = Robolectric.buildActivity(feed).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits until a cell is laid out. An adapter with no items also ends the wait, so a screen
        // without stored entries returns without waiting out the limit.
        idleUntil(() -> grid.getChildCount() > 0 || grid.getAdapter().getItemCount() == 0);
        return activity;
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each step, so one that is already true returns without
        // idling. Otherwise the loop makes at most 100 steps of 50 ms looper time plus 50 ms of
        // sleep, about five seconds, and then the assertion fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
