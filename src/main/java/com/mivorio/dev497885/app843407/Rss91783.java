package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss91783 extends RSSActivityBase {
    private SwipeRefreshLayout swipeRefreshLayout;
    private final boolean supportsWallpaper = true;
    private final boolean supportsDownload = true;
    private final boolean showPhotoText = true;
    private boolean enabledFour = true;
    private boolean enabledFive = true;

    /**
     * RSS articles will open the RSSPhotoContentActivity
     */
    @Override
    protected final int getOpenMode() {
        return LinkOpenMode.LINK_DETAIL;
    }

    /**
     * Detail Activity intents will include the options to download and set wallpaper buttons
     *
     * @param intent Detail Activity Intent
     */
    @Override
    protected final void prepareIntent(final Intent intent) {
        // Each flag goes out as a boolean extra under a fixed key, so the reading side must use
        // the same spelling. All three are always true here.
        intent.putExtra("PHOTO_WALLPAPER", supportsWallpaper);
        intent.putExtra("PHOTO_DOWNLOAD", supportsDownload);
        intent.putExtra("PHOTO_TEXT", showPhotoText);
    }

    /**
     * @return URL of the RSS feed
     */
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss91783_rss_feed_url);
    }

    /**
     * @return context type of the feed
     */
    @Override
    protected final String getActivityType() {
        return "RSS Photo Feed";
    }

    /**
     * @return built grid adapter
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity itself fills the first three adapter arguments, so it must keep the types
        // that constructor expects. Cells use the "16:9" ratio string.
        return new CursorGridAdapter(this, this, this, "16:9");
    }

    /**
     * @return activity title
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Rss91783_activity_title);
    }

    @Override
    protected final void onFeedStopped() {
        // The field stays null until onCreate assigns it after super.onCreate. It also stays null
        // if the layout has no swipe_container. Progress calls made before then, or without that
        // view, are skipped.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final void showProgress() {
        // This uses the same guard as onFeedStopped. Without it, an early or view-less call throws
        // a NullPointerException.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * @return Class for the Detail Activity
     */
    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSPhotoContentActivity.class;
    }

    /**
     * @return decoration size
     */
    @Override
    protected float getDecorationSize() {
        return 4;
    }

    /**
     * @return decoration type
     */
    @Override
    protected int getDecorationType() {
        return 1;
    }

    /**
     * @return whether a custom window color is handled
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * This is static, so every instance of this activity shares one TwoViewFinder, and it survives
     * activity recreation. Each of these feed classes holds its own copy.
     */
    private static TwoViewFinder itemBindingUtilsCache;

    /**
     * @return ItemBindingUtils for this activity
     */
    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // The object is created on the first call only, and later calls return it.
        if (itemBindingUtilsCache == null) {
            itemBindingUtilsCache = new TwoViewFinder();
        }
        return itemBindingUtilsCache;
    }

    /**
     * @return number of layout columns
     */
    @Override
    protected int getLayoutColumns() {
        return 3;
    }

    /**
     * @return whether spans match the natural span size
     */
    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    /**
     * @return layout max span size
     */
    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0F;
    }

    /**
     * @return number of layout max span Landscape
     */
    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    /**
     * @return number of layout max span Portrait
     */
    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    /**
     * @return layout min span size
     */
    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0F;
    }

    /**
     * @return number of layout minimum span
     */
    @Override
    protected int getLayoutMinSpans() {
        // This equals the portrait maximum of 4 and is one below the landscape maximum of 5.
        return 4;
    }

    /**
     * @return layout style
     */
    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    /**
     * @return Parent Activity Class Names parsed from the resources
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @return Intent to navigate up from current activity
     */
    @Override
    protected final Intent getUpIntent() {
        return ActivityNavigator.createUpIntent(this, Rss91783.class);
    }

    /**
     * @return The id of the theme used by this activity.
     */
    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss91783;
    }

    /**
     * @return true if the Parent Activity may be launched from this Activity
     */
    @Override
    protected boolean isParentReachable() {
        return parentReachabilityChecker.isReachable(this, "material");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // findViewById below depends on the content view, which this activity supplies through the
        // setContentView() hook. Keep the lookup after this call.
        super.onCreate(savedInstanceState);

        //Set the toolbar title.
        setToolbarTitle(R.string.Rss91783_activity_title);

        // Locate the swipeRefreshLayout.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // Without swipe_container, pull-to-refresh is never wired, and showProgress and
        // onFeedStopped do nothing.
        if (swipeRefreshLayout != null) {
            // Setup refresh listener which triggers new data loading.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reloadFeed(true);
                }
            });

        }        
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Items are added before super runs, so the base implementation sees them. Its return
        // value decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
    }

    /**
     * Checks whether the parent is reachable.
     */
    private static MivorioActivity.ParentReachabilityChecker parentReachabilityChecker = new MivorioActivity.ParentReachabilityChecker();

    /**
     * Set the content view for the Activity
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_feed_main);
    }
}
