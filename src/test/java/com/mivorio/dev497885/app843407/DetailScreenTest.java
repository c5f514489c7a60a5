/*
 * Robolectric tests of the detail screens, driven the way the app drives them. A feed is stored
 * from the test server, a tap on a feed cell produces the start intent, and that intent builds the
 * detail activity. Pages, palettes and wallpapers load asynchronously, so assertions on them wait
 * through TestFeeds.idleUntil instead of checking once. The feedServer rule must be serving feeds
 * for every test.
 */
package com.mivorio.dev497885.app843407;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes bitmap decoding and pixel reads real, which the caption colour and
 * wallpaper pixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {
    @Rule
    public final ExternalResource feedServer = TestFeeds.feedServer();

    /** The intent that a tap on the feed's cell starts. */
    private static Intent tap(Class<? extends RSSActivityBase> feedClass, int position) throws Exception {
        RSSActivityBase feed = TestFeeds.open(feedClass);
        ((RecyclerView) feed.findViewById(R.id.recycler_view)).getChildAt(position)
                .findViewById(R.id.primary_button).performClick();
        return shadowOf(feed).getNextStartedActivity();
    }

    private static <T extends RSSContentActivity> T show(Class<T> screen, Intent intent) throws Exception {
        // setup drives the activity to resumed. The wait then needs both rows in the adapter and
        // an attached visible page, because the pages arrive only after the cursor loads.
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestFeeds.idleUntil(() -> activity.pagerAdapter.getCount() > 0 && currentPage(activity) != null);
        return activity;
    }

    private static Fragment currentPage(RSSContentActivity activity) {
        // The pager sets the user-visible hint only on the page it shows, so its neighbours are
        // skipped. The method returns null before any page is attached.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    private static Menu menu(RSSContentActivity activity) {
        // The toolbar acting as the action bar holds the menu, so the presence of items is checked
        // there.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    @Test
    public void photoScreenShowsTheTappedPhotoAndPages() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        RSSPhotoContentActivity photos = show(RSSPhotoContentActivity.class, tap(Rss91708.class, 1));
        // Tapping position 1 opens the pager at 1, and that page's photoUrl is the tapped row's
        // photo.
        assertEquals(1, photos.viewPager.getCurrentItem());
        assertEquals(TestFeeds.PHOTO, currentPage(photos).getArguments().getString("photoUrl"));

        photos.viewPager.setCurrentItem(0);
        // The page is matched by the end of its URL, and the test waits because the page for
        // position 0 arrives after the switch.
        TestFeeds.idleUntil(() -> currentPage(photos).getArguments().getString("photoUrl").endsWith("photo2.png"));
    }

    @Test
    public void captionShowsOnlyWithPhotoTextInThePhotosColours() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        RSSPhotoContentActivity withoutText = show(RSSPhotoContentActivity.class, tap(Rss91708.class, 1));
        // The Rss91708 tap intent does not turn the caption on, so it keeps the layout's GONE.
        assertEquals(View.GONE, currentPage(withoutText).getView().findViewById(R.id.caption).getVisibility());

        TestFeeds.storeFeed("http://localhost:8843/Rss91709.xml", 1);
        // The Rss91709 tap intent turns the caption on, so it shows the tapped row's title.
        RSSPhotoContentActivity withText = show(RSSPhotoContentActivity.class, tap(Rss91709.class, 1));
        final TextView caption = (TextView) currentPage(withText).getView().findViewById(R.id.caption);
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertEquals("Older", caption.getText().toString());
        // Palette's swatch of photo1.png, a plain #C62828.
        TestFeeds.idleUntil(() -> ((ColorDrawable) caption.getBackground()).getColor() == Color.rgb(0xC0, 0x28, 0x28));
    }

    @Test
    public void wallpaperAndDownloadItemsFollowTheExtras() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        Intent intent = tap(Rss91708.class, 1);
        RSSPhotoContentActivity offered = show(RSSPhotoContentActivity.class, intent);
        assertNotNull(menu(offered).findItem(R.id.wallpaper));
        assertNotNull(menu(offered).findItem(R.id.download));

        // Reusing the same intent with both extras off builds a second activity whose menu lacks
        // the items entirely, instead of hiding them.
        intent.putExtra("PHOTO_WALLPAPER", false).putExtra("PHOTO_DOWNLOAD", false);
        RSSPhotoContentActivity notOffered = show(RSSPhotoContentActivity.class, intent);
        assertNull(menu(notOffered).findItem(R.id.wallpaper));
        assertNull(menu(notOffered).findItem(R.id.download));
    }

    @Test
    public void wallpaperIsSetFromTheServedPhoto() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        RSSPhotoContentActivity photos = show(RSSPhotoContentActivity.class, tap(Rss91708.class, 1));
        shadowOf(photos).clickMenuItem(R.id.wallpaper);

        final WallpaperManager wallpapers = WallpaperManager.getInstance(photos);
        // The wallpaper is set in a download callback, so the test waits for a bitmap before it
        // reads a pixel.
        TestFeeds.idleUntil(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }

    @Test
    public void downloadIsEnqueuedWithThePhotosUrl() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        RSSPhotoContentActivity photos = show(RSSPhotoContentActivity.class, tap(Rss91708.class, 1));
        shadowOf(photos).clickMenuItem(R.id.download);

        DownloadManager downloads = (DownloadManager) photos.getSystemService(Context.DOWNLOAD_SERVICE);
        // The menu handler enqueues the request directly, so the count can be checked without
        // waiting.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(TestFeeds.PHOTO, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void shareSendsTheCurrentPagesTitleAndLinkAndUpStartsTheUpIntent() throws Exception {
        TestFeeds.storeFeed(TestFeeds.URL, 1);
        RSSPhotoContentActivity photos = show(RSSPhotoContentActivity.class, tap(Rss91708.class, 1));

        // Share and Home are handled by the base class; the shared text joins the current page's
        // title and link.
        shadowOf(photos).clickMenuItem(R.id.share);
        assertEquals("Older: http://localhost:8843/older.html",
                shadowOf(photos).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(photos).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(photos).getNextStartedActivity();
        assertEquals(Rss91708.class.getName(), up.getComponent().getClassName());
        // The up intent targets the feed screen and carries HomeAsUp set to true.
        assertTrue(up.getBooleanExtra("HomeAsUp", false));
    }

    /**
     * Builds the classic screen's intent directly, without a tap, so the channel id and the link
     * mode can be chosen; POSITION 1 opens the second row.
     */
    private static Intent classicIntent(long channelId, boolean openLinkInApp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class);
        intent.putExtra("POSITION", 1);
        intent.putExtra("CHANNELID", channelId);
        intent.putExtra("FEED_LIST_ACTIVITY_TITLE", "Photo Feed 91708");
        intent.putExtra("OPEN_LINK_IN_APP", openLinkInApp);
        return intent;
    }

    @Test
    public void classicScreenShowsTheEntryOrLoadsItsLink() throws Exception {
        long channelId = TestFeeds.storeFeed(TestFeeds.URL, 1);
        RSSClassicContentActivity entry = show(RSSClassicContentActivity.class, classicIntent(channelId, false));
        View page = currentPage(entry).getView();
        assertEquals("Older", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("2 days ago", ((TextView) page.findViewById(R.id.date)).getText().toString());
        assertEquals("http://localhost:8843/older.html", ((TextView) page.findViewById(R.id.link)).getText().toString());
        assertEquals("<p>Older content</p>",
                shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
        // When the entry is shown inline, the screen uses the menu without refresh.
        assertEquals(R.menu.rss_content_options_menu_no_refresh, entry.getMenuResId());
        // Without an up intent, Home goes up to the launcher.
        shadowOf(entry).clickMenuItem(android.R.id.home);
        assertEquals(Main.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        RSSClassicContentActivity inApp = show(RSSClassicContentActivity.class, classicIntent(channelId, true));
        WebView webView = (WebView) currentPage(inApp).getView().findViewById(R.id.content);
        // With OPEN_LINK_IN_APP set, the web view loads the entry's link instead of its content,
        // and the menu with refresh is used.
        assertEquals("http://localhost:8843/older.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(R.menu.rss_content_options_menu, inApp.getMenuResId());

        // A channel without entries gets the menu without refresh.
        final RSSClassicContentActivity none = Robolectric.buildActivity(RSSClassicContentActivity.class,
                classicIntent(channelId + 1, true)).setup().get();
        // With no rows, currentPage would never be found, so the test waits only until the cursor
        // has loaded.
        TestFeeds.idleUntil(() -> none.pagerAdapter.getCursor() != null);
        assertEquals(R.menu.rss_content_options_menu_no_refresh, none.getMenuResId());
    }
}
