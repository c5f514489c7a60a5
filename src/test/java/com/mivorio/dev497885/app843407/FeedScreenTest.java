/*
 * Robolectric tests of the Rss91708 feed screen, with Rss91709 and BrowserFeed in two of them,
 * against the FeedServer that the rule runs for each test. Each test stores a channel and entries
 * through the content provider with TestFeeds, then opens the screen with TestFeeds.open, which
 * returns once the grid is filled. It then drives the screen by clicks, menu items or broadcasts.
 * Finally it checks the service or activity that was started, the refresh item, the swipe layout
 * or the stored last_update. Broadcasts take effect only when broadcast idles the main looper, so
 * every assertion that follows sees what the screen did on the main thread.
 */
package com.mivorio.dev497885.app843407;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {
    /**
     * Serves the feed and photos on port 8843 for one test. After the test it stops the server and
     * resets Glide, so photo loads do not carry over into the next test.
     */
    @Rule
    public final ExternalResource feedServer = TestFeeds.feedServer();

    /**
     * Takes the next service start that Robolectric recorded, or null when none is left. Each call
     * consumes one start, so each assertNotNull after a refresh needs its own new start.
     */
    private static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Reads last_update of the channel row with this _id through the provider. The row must exist,
     * because only the first row is read and the result of moveToFirst is not checked.
     */
    private static String lastUpdate(long channelId) {
        try (Cursor c = TestFeeds.resolver().query(ProviderContract.ChannelTable.CONTENT_URI, null, "_id=?",
                new String[] {"" + channelId}, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow("last_update"));
        }
    }

    /**
     * Builds the action from the app's prefix, so broadcast("FEED_PROCESSED", URL) sends
     * com.mivorio.dev497885.app843407.intent.action.FEED_PROCESSED with the feed URL in the URL
     * extra. It then idles the main looper so the broadcast is delivered before the caller
     * asserts.
     */
    private static void broadcast(String action, String url) {
        Intent intent = new Intent("com.mivorio.dev497885.app843407.intent.action." + action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("URL", url);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedOpensRequestsARefreshAndShowsTheSpinner() throws Exception {
        // No channel is stored beforehand, and opening the screen on its own starts RssService for
        // this feed.
        Rss91708 feed = TestFeeds.open(Rss91708.class);

        Intent service = nextService();
        assertEquals(RssService.class.getName(), service.getComponent().getClassName());
        assertEquals(TestFeeds.URL, service.getStringExtra("URL"));
        // The expected id comes from storeChannel, called with the same URL after the screen
        // opened. The assertion holds only if that insert yields the id of the channel the screen
        // passed to the service.
        assertEquals(TestFeeds.storeChannel(TestFeeds.URL, ""), service.getLongExtra("CHANNEL_ID", -1));
        // The service's start shows the progress in the refresh item.
        broadcast("FEED_STARTING", TestFeeds.URL);
        assertTrue(refreshItem(feed).isActionViewExpanded());
    }

    /**
     * The refresh item is found in the support toolbar's menu by the appcompat action_bar id. Its
     * expanded action view is what these tests treat as the refresh indicator.
     */
    private static MenuItem refreshItem(RSSActivityBase feed) {
        Toolbar toolbar = (Toolbar) feed.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return toolbar.getMenu().findItem(R.id.refresh);
    }

    @Test
    public void gridListsStoredEntriesNewestFirstWithTheirPhotos() throws Exception {
        // The channel was refreshed 1 minute ago and gets two entries: "Older", two days old, and
        // "Newer", an hour old, each with its own photo.
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        Rss91708 feed = TestFeeds.open(Rss91708.class);

        RecyclerView grid = (RecyclerView) feed.findViewById(R.id.recycler_view);
        // One cell per stored entry. Position 0 must be "Newer", so the adapter's cursor has to be
        // ordered newest first.
        assertEquals(2, grid.getChildCount());
        Cursor first = ((CursorAdapter) grid.getAdapter()).getCursorAt(0);
        assertEquals("Newer", first.getString(first.getColumnIndexOrThrow("title")));
        // The served photo replaces the placeholder (fading in unless Glide has it in memory).
        final ImageView photo = (ImageView) grid.getChildAt(0).findViewById(R.id.primary_button);
        // idleUntil polls up to 100 times at 50 ms, giving the download from FeedServer time to
        // land in the ImageView.
        TestFeeds.idleUntil(() -> photo.getDrawable() instanceof TransitionDrawable
                || photo.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void refreshIsSkippedWithinFiveMinutesAndForcedByTheItemAndThePull() throws Exception {
        // Refreshed 4 minutes ago, so opening starts no service. The refresh menu item and the
        // pull each still start one.
        TestFeeds.storeFeed(TestFeeds.URL, 4);
        Rss91708 feed = TestFeeds.open(Rss91708.class);
        assertNull(nextService());

        shadowOf(feed).clickMenuItem(R.id.refresh);
        assertNotNull(nextService());
        // Marks the item's refresh as processed, so the pull is tried from a screen that is no
        // longer refreshing.
        broadcast("FEED_PROCESSED", TestFeeds.URL);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.findViewById(R.id.swipe_container);
        // The pull is simulated by calling the listener the screen registered, read from
        // SwipeRefreshLayout's private mListener field, because no swipe gesture is played. The
        // field name belongs to the support library in use.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertNotNull(nextService());
    }

    @Test
    public void refreshIsDueAfterFiveMinutes() throws Exception {
        // Refreshed 6 minutes ago, past the five-minute window, so opening alone starts a refresh.
        TestFeeds.storeFeed(TestFeeds.URL, 6);
        TestFeeds.open(Rss91708.class);
        assertNotNull(nextService());
    }

    @Test
    public void spinnerRunsUntilItsFeedIsProcessed() throws Exception {
        long channelId = TestFeeds.storeFeed(TestFeeds.URL, 6);
        Rss91708 feed = TestFeeds.open(Rss91708.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true); // as a pull does
        broadcast("FEED_STARTING", TestFeeds.URL);

        // At this point last_update reads as the empty string, not the six-minute-old value that
        // storeFeed wrote. A processed broadcast carrying another feed's URL must leave that value
        // and both indicators as they are.
        broadcast("FEED_PROCESSED", "http://localhost:8843/Rss91709.xml");
        assertTrue(swipe.isRefreshing());
        assertTrue(refreshItem(feed).isActionViewExpanded());
        assertEquals("", lastUpdate(channelId));

        // Only the matching URL stops both indicators and writes a new last_update. The test
        // parses it with DateUtils and requires it to be less than 60000 ms, one minute, old.
        broadcast("FEED_PROCESSED", TestFeeds.URL);
        assertFalse(swipe.isRefreshing());
        assertFalse(refreshItem(feed).isActionViewExpanded());
        Date refreshed = DateUtils.parseDate(lastUpdate(channelId));
        assertTrue(new Date().getTime() - refreshed.getTime() < 60000);
    }

    @Test
    public void tapOpensThePhotoScreenWithTheFeedsExtras() throws Exception {
        long channelId = TestFeeds.storeFeed(TestFeeds.URL, 1);
        // The screen is created and paused while Rss91709 opens on top, then resumed. idleUntil
        // then waits for this channel's two cells to show again.
        ActivityController<Rss91708> controller = Robolectric.buildActivity(Rss91708.class).setup();
        // A second feed screen opened on top and left again leaves this one on its own feed.
        controller.pause();
        TestFeeds.open(Rss91709.class);
        Rss91708 feed = controller.resume().get();
        final RecyclerView grid = (RecyclerView) feed.findViewById(R.id.recycler_view);
        TestFeeds.idleUntil(() -> grid.getChildCount() == 2);

        // Taps position 1, the "Older" entry, so POSITION must arrive as 1.
        grid.getChildAt(1).findViewById(R.id.primary_button).performClick();

        // The detail intent carries the position, channel id and screen title, an up intent back
        // to Rss91708, the Rss91708 theme, and flags: wallpaper and download on, text off.
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(RSSPhotoContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("POSITION", -1));
        assertEquals(channelId, detail.getLongExtra("CHANNELID", -1));
        assertEquals("Photo Feed 91708", detail.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
        assertEquals(Rss91708.class.getName(),
                ((Intent) detail.getParcelableExtra("UP_INTENT")).getComponent().getClassName());
        assertEquals(R.style.ActivityTheme_Rss91708, detail.getIntExtra("ThemeResourceId", 0));
        assertTrue(detail.getBooleanExtra("PHOTO_WALLPAPER", false));
        assertTrue(detail.getBooleanExtra("PHOTO_DOWNLOAD", false));
        assertFalse(detail.getBooleanExtra("PHOTO_TEXT", true));
    }

    @Test
    public void longPressSharesTitleAndLink() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        Rss91708 feed = TestFeeds.open(Rss91708.class);
        RecyclerView grid = (RecyclerView) feed.findViewById(R.id.recycler_view);

        // A long press on position 0, "Newer", opens a chooser whose inner intent's text is the
        // title and link joined by ": ".
        grid.getChildAt(0).findViewById(R.id.primary_button).performLongClick();

        Intent chooser = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Newer: http://localhost:8843/newer.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void browserModeToastsWhenNothingOpensTheLink() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        BrowserFeed feed = TestFeeds.open(BrowserFeed.class);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no registered activity resolves. No activity here handles the entry's http link, so
        // the click must end in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ((RecyclerView) feed.findViewById(R.id.recycler_view)).getChildAt(0)
                .findViewById(R.id.primary_button).performClick();

        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
