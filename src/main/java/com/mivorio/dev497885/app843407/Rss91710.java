package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss91710 extends RSSActivityBase {
    private SwipeRefreshLayout swipeRefresh;
    private final boolean supportsWallpaper = true;
    private final boolean supportsDownload = true;
    private final boolean showPhotoText = true;
    private boolean loadOnStart = true;
    private boolean refreshOnResume = true;
    /**
     * This static cache backs getItemBindingUtils and is shared by all instances of this class.
     */
    private static TwoViewFinder bindingUtilsCache;

	/**
	 * Adds the photo viewer options to the detail intent
	 *
	 * @param intent
	 */
	@Override
	protected final void prepareIntent(Intent intent) {
		intent.putExtra("PHOTO_WALLPAPER", supportsWallpaper);
		intent.putExtra("PHOTO_DOWNLOAD", supportsDownload);
		// All three viewer options, wallpaper, download and photo text, are passed as true for
		// this feed.
		intent.putExtra("PHOTO_TEXT", showPhotoText);
	}

	/**
	 * Gets how feed items are opened
	 *
	 * @return int
	 */
	@Override
	protected final int getOpenMode() {
		return LinkOpenMode.LINK_DETAIL;
	}

	/**
	 * Gets the feed url from the strings file
	 *
	 * @return String
	 */
	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss91710_rss_feed_url);
	}

	/**
	 * Gets the details activity class.
	 *
	 * @return Class
	 */
	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSPhotoContentActivity.class;
	}

	/**
	 * Gets the activity title
	 *
	 * @return String title
	 */
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Rss91710_activity_title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the title rather than use app name
		setToolbarTitle(R.string.Rss91710_activity_title);

		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		// findViewById returns null when the layout has no swipe_container. Then no
		// pull-to-refresh is wired, and showProgress and onFeedStopped do nothing.
		if(swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					// A pull gesture reloads the feed. In this class only onFeedStopped sets
					// refreshing back to false.
					reloadFeed(true);
				}
			});
		}
	}

	/**
	 * Custom layout.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_feed_main);
	}

	/**
	 * Creates the options menu of the feed list
	 *
	 * @param menu
	 *
	 * @return boolean
	 *
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

		// The menu is filled before the base call, so the base receives these items.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * These lifecycle overrides only delegate to the base class, and this class adds nothing to
	 * the bundle.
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
	 * Identifies this activity as an RSS Photo Feed
	 *
	 * @return String type
	 */
	@Override
	protected final String getActivityType() {
		return "RSS Photo Feed";
	}

	/**
	 * The custom window color is not handled by this activity
	 *
	 * @return boolean
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Creates the photo grid adapter with a 16:9 item aspect ratio
	 */
	@Override
	protected RecyclerView.Adapter createAdapter() {

		return new CursorGridAdapter(this, this, this, "16:9");
	}

	/**
	 * Hides the swipe refresher
	 */
	@Override
	protected final void onFeedStopped() {
		if(swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
	}

	/**
	 * Shows the swipe refresher
	 */
	@Override
	protected final void showProgress() {
		if(swipeRefresh != null) {
			swipeRefresh.setRefreshing(true);
		}
	}

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		// The first call from any instance creates the finder, and every later call reuses that
		// same object.
		if(null == bindingUtilsCache) {
			bindingUtilsCache = new TwoViewFinder();
		}
		return bindingUtilsCache;
    }

	@Override
	protected int getLayoutColumns() {
		return 3;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		// This equals the minimum of 4 spans, and landscape allows one more, up to 5.
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected int getLayoutStyle() {
		return 1;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180.0f;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0.0f;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected float getDecorationSize() {
		return 4.0f;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The array is read from resources on every call and is not cached here.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final Intent getUpIntent() {
		// This activity's own class is passed when building the up navigation intent.
		return ActivityNavigator.createUpIntent(this, Rss91710.class);
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss91710;
	}


	/**
	 * Because the checker is static, one instance serves every Rss91710 activity.
	 */
	static private MivorioActivity.ParentReachabilityChecker parentChecker = new MivorioActivity.ParentReachabilityChecker();


	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
}
