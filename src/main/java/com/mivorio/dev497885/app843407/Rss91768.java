/*
 * Configures a photo feed screen on top of RSSActivityBase. Each override hands the base class a
 * fixed value: the feed URL and title from string resources, grid layout numbers, a 16:9 grid
 * adapter, the theme, and the detail activity for opened items. onCreate looks up the
 * swipe-to-refresh view once. Pulling down calls reloadFeed(true), while showProgress and
 * onFeedStopped turn its spinner on and off. Static members are shared by every instance of this
 * class.
 */
package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss91768 extends RSSActivityBase {
    private final boolean featureSwipeRefreshSet = true;
    private final boolean featureToolbarSet = true;
    private final boolean featureUpNavigation = true;
    private boolean featureUserSet = true;
    private boolean featureWindowSet = true;
    /**
     * One checker shared by all instances of this class; isParentReachable queries it.
     */
    private static MivorioActivity.ParentReachabilityChecker parentChecker = new MivorioActivity.ParentReachabilityChecker();
    /**
     * Static, so the object that getItemBindingUtils creates on first use is shared by every
     * instance of this class.
     */
    private static TwoViewFinder itemBindingUtils = null;

    /**
     * These are compile-time constants that the getters below return unchanged, so every instance
     * reports the same grid and decoration values. The portrait cap (4) equals layoutMinSpans, and
     * the landscape cap is one higher (5).
     */
    private final static int layoutColumns = 3;
    private final static boolean layoutMatchNaturalSpanSize = true;
    private final static int layoutMinSpans = 4;
    private final static float layoutMinSpanSize = 180;
    private final static int layoutMaxSpansPortrait = 4;
    private final static int layoutMaxSpansLandscape = 5;
    private final static float layoutMaxSpanSize = 0;
    private final static int layoutStyle = 1;
    private final static int decorationType = 1;
    private final static float decorationSize = 4.0f;
    /**
     * Null until onCreate finds R.id.swipe_container, and stays null if the layout lacks that
     * view; every use checks for null first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected final int getOpenMode() {
        // Paired with getDetailActivityClass, which names RSSPhotoContentActivity as the screen
        // for opened items.
        return RSSActivityBase.LinkOpenMode.LINK_DETAIL;
    }

    /**
     * Adds three boolean extras, each set to true, to the intent passed in; the caller's intent is
     * changed in place.
     */
    @Override
    protected final void prepareIntent(Intent intent) {
        // To enable various supporting extras or features.
        intent.putExtra("PHOTO_WALLPAPER", true);
        intent.putExtra("PHOTO_DOWNLOAD", true);
        intent.putExtra("PHOTO_TEXT", true);
    }

    @Override
    protected final String getFeedUrl() {
        // The URL comes from a string resource, so pointing at another feed needs only a resource
        // edit.
        return getString(R.string.Rss91768_rss_feed_url);
    }

    @Override
    protected final String getActivityType() {
        return "RSS Photo Feed";
    }

    /**
     * Builds a new adapter on each call, passing this activity for all three leading arguments
     * plus a 16:9 ratio string.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CursorGridAdapter(this, this, this, "16:9");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Rss91768_activity_title);
    }

    /**
     * Stops the refresh spinner when the feed stops; the null check covers a layout without the
     * swipe container.
     */
    @Override
    protected final void onFeedStopped() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts the spinner; with onFeedStopped it keeps the indicator in step with loading.
     */
    @Override
    protected final void showProgress() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSPhotoContentActivity.class;
    }

    @Override
    protected float getDecorationSize() {
        return decorationSize;
    }

    @Override
    protected int getDecorationType() {
        return decorationType;
    }

    /**
     * Reports false to the base class for custom window colour handling.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Creates one TwoViewFinder on the first call and returns that same object afterwards, across
     * all instances.
     */
    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) { itemBindingUtils = new TwoViewFinder(); }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return layoutColumns;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return layoutMatchNaturalSpanSize;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return layoutMaxSpanSize;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return layoutMaxSpansLandscape;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return layoutMaxSpansPortrait;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return layoutMinSpanSize;
    }

    @Override
    protected int getLayoutMinSpans() {
        return layoutMinSpans;
    }

    @Override
    protected int getLayoutStyle() {
        return layoutStyle;
    }

    /**
     * Reads the parent class names from the activity_000_classes array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Passes this class itself to ActivityNavigator to build the up-navigation intent.
     */
    @Override
    protected final Intent getUpIntent() {
        return ActivityNavigator.createUpIntent(this, Rss91768.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss91768;
    }

    /**
     * Delegates to the shared static checker with this activity and the fixed key "material".
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * super.onCreate runs first, so the base class is set up before the toolbar title is set and
     * the view lookup runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss91768_activity_title);
        // Looked up once per creation; if the view is absent, no listener is attached and
        // pull-to-refresh does nothing.
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Uses Rss91768.this because a plain this inside the anonymous
                            // listener would mean the listener.
                            Rss91768.this.reloadFeed(true);
                        }
                    });
        }
    }

    /**
     * Inflates the shared RSS list menu before calling super, so the base class sees these items
     * and its return value decides whether the menu shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This and the next two overrides only delegate to super; no state of this class is saved, and
     * swipeRefreshLayout is found again in onCreate after recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Supplies the photo feed layout, in which onCreate looks for R.id.swipe_container.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_feed_main);
    }
}
