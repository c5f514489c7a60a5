/*
 * Configures one photo-feed screen on RSSActivityBase by returning fixed values and resources:
 * feed URL, title, theme, grid numbers and the detail activity class. onCreate finds
 * swipe_container and wires pull-to-refresh to reloadFeed(true), while showProgress and
 * onFeedStopped turn its spinner on and off. prepareIntent copies the three photo flags into the
 * given intent as extras.
 */
package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss91776 extends RSSActivityBase {
    /**
     * Static, so one checker is shared by every instance of this class; isParentReachable is its
     * only use here.
     */
    private static MivorioActivity.ParentReachabilityChecker parentReachabilityChecker = new MivorioActivity.ParentReachabilityChecker();
    /**
     * These three final flags are always true and are read only by prepareIntent, which writes
     * them as intent extras.
     */
    private final boolean showWallpaperOption = true;
    private final boolean showDownloadOption = true;
    private final boolean showTextOption = true;
    private boolean enabled = true;
    private boolean active = true;
    /**
     * Null until onCreate looks up swipe_container, and stays null if the layout lacks that view,
     * so each use checks for null first.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected final int getOpenMode() {
        return RSSActivityBase.LinkOpenMode.LINK_DETAIL;
    }
 
    @Override
    protected final void prepareIntent(final Intent intent) {
        // Each flag goes in under its own fixed string key, so a reader of the intent must use
        // these exact keys.
        intent.putExtra("PHOTO_WALLPAPER", showWallpaperOption);
        intent.putExtra("PHOTO_DOWNLOAD", showDownloadOption);
        intent.putExtra("PHOTO_TEXT", showTextOption);
    }

    @Override
    protected final String getFeedUrl() {
        // The URL comes from a string resource, so the feed address can change without touching
        // this class.
        return getString(R.string.Rss91776_rss_feed_url);
    }

    @Override
    protected final String getActivityType() {
        return "RSS Photo Feed";
    }

    // Set container layout:
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_feed_main);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CursorGridAdapter(this, this, this, "16:9");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Rss91776_activity_title);
    }

    @Override
    protected final void onFeedStopped() {
        // Covers a call that comes before onCreate has found the view, or a layout without it;
        // without the check setRefreshing would throw a NullPointerException.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final void showProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSPhotoContentActivity.class;
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    // Shared by all instances of this activity, created on first use:
    private static TwoViewFinder cachedItemBindingUtils;

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // The first call on any instance builds the TwoViewFinder, and every later call, from this
        // or another instance, returns that same object.
        if (cachedItemBindingUtils == null) {
            cachedItemBindingUtils = new TwoViewFinder();
        }
        return cachedItemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 3;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Names come from the shared activity_000_classes array resource, not from anything in
        // this class.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Intent getUpIntent() {
        return ActivityNavigator.createUpIntent(this, Rss91776.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss91776;
    }

    @Override
    protected boolean isParentReachable() {
        return parentReachabilityChecker.isReachable(this, "material");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setToolbarTitle(R.string.Rss91776_activity_title);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // A pull gesture reloads with true; onFeedStopped is the method here that
                    // clears the spinner the gesture shows.
                    Rss91776.this.reloadFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.rss_list_options_menu, menu);
        // The menu resource is inflated first, and the base method's return value decides whether
        // the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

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
        // Only delegates; nothing of this class is saved, so refreshLayout is found again in
        // onCreate.
        super.onSaveInstanceState(outState);
    }
}
