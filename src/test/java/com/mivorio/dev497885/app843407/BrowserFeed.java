/*
 * A test-only feed screen that reuses the photo feed's theme, feed URL, grid and layout but
 * selects LinkOpenMode.LINK_BROWSER, so tests can check what a cell tap does in that mode. The
 * intent, progress and stop hooks are empty, so the screen does nothing beyond loading and showing
 * the feed. Its detail class is the photo screen, and Up returns to this same class.
 */
package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

/**
 * A feed screen whose entries open in the browser, a mode that none of the app's feeds uses.
 */
public class BrowserFeed extends RSSActivityBase {
    @Override protected Class<?> getDetailActivityClass() { return RSSPhotoContentActivity.class; }
    @Override protected int getOpenMode() { return LinkOpenMode.LINK_BROWSER; }
    @Override protected void prepareIntent(Intent intent) { }
    @Override protected void showProgress() { }
    @Override protected void onFeedStopped() { }
    /**
     * Up builds an intent back to BrowserFeed itself.
     */
    @Override protected Intent getUpIntent() { return ActivityNavigator.createUpIntent(this, BrowserFeed.class); }
    @Override protected int getThemeResourceId() { return R.style.ActivityTheme_Rss91708; }
    @Override protected String getFeedUrl() { return getString(R.string.Rss91708_rss_feed_url); }
    @Override protected String getActivityTitle() { return "Browser"; }
    @Override protected String getActivityType() { return "RSS Photo Feed"; }
    /**
     * The grid adapter gets the "16:9" string and this activity for its three callback arguments,
     * and TwoViewFinder supplies the item bindings.
     */
    @Override protected RecyclerView.Adapter createAdapter() { return new CursorGridAdapter(this, this, this, "16:9"); }
    @Override public ItemBindingUtils getItemBindingUtils() { return new TwoViewFinder(); }
    @Override protected int getLayoutColumns() { return 3; }
    @Override protected int getLayoutMinSpans() { return 4; }
    @Override protected int getLayoutMaxSpansPortrait() { return 4; }
    @Override protected int getLayoutMaxSpansLandscape() { return 5; }
    @Override protected int getLayoutStyle() { return 1; }
    @Override protected float getLayoutMinSpanSize() { return 180; }
    @Override protected float getLayoutMaxSpanSize() { return 0; }
    @Override protected boolean getLayoutMatchNaturalSpanSize() { return true; }
    @Override protected int getDecorationType() { return 1; }
    @Override protected float getDecorationSize() { return 4; }
    @Override protected void setContentView() { setContentView(R.layout.photo_feed_main); }
}
