/*
 * Shows one RSS photo feed as an RSSActivityBase subclass whose overrides supply fixed grid
 * values, a feed URL and title from string resources, a CursorGridAdapter, and
 * RSSPhotoContentActivity as the detail class. onCreate finds the swipe container and ties its
 * pull gesture to reloadFeed(true), while showProgress and onFeedStopped switch that container's
 * spinner on and off. The parent checker and the TwoViewFinder are static, so all instances of
 * this class share them.
 */
package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss91743 extends RSSActivityBase {
	/**
	 * Assigned only in onCreate, so it is null until then. It stays null for good if the layout
	 * has no swipe_container view, which is why showProgress and onFeedStopped check it before
	 * use.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected int getLayoutStyle() {
		return 1;
	}

	@Override
	protected int getLayoutColumns() {
        return 3;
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
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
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

	@Override
	protected final String getFeedUrl() {
	    return getString(R.string.Rss91743_rss_feed_url);
	}

	@Override
	protected final String getActivityTitle() {
	    return getString(R.string.Rss91743_activity_title);
	}

	@Override
	protected final String getActivityType() {
	    return "RSS Photo Feed";
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return new CursorGridAdapter(this, this, this, "16:9");
	}

	@Override
	protected final void onFeedStopped() {
	    // A call made before onCreate assigns the field, including one from inside super.onCreate,
	    // finds null and does nothing.
	    if (swipeRefreshLayout != null) {
	    	swipeRefreshLayout.setRefreshing(false);
	    }
	}

	@Override
	protected final void showProgress() {
	    if (swipeRefreshLayout != null) {
	    	swipeRefreshLayout.setRefreshing(true);
	    }
	}

	@Override
	protected final Class<?> getDetailActivityClass() {
	    return RSSPhotoContentActivity.class;
	}

	@Override
	protected final int getOpenMode() {
	    return LinkOpenMode.LINK_DETAIL;
	}

	@Override
	protected final void prepareIntent(Intent intent) {
	    // Each extra is a fixed true; the passed intent is changed in place and nothing is
	    // returned.
	    intent.putExtra("PHOTO_WALLPAPER", true);
	    intent.putExtra("PHOTO_DOWNLOAD", true);
	    intent.putExtra("PHOTO_TEXT", true);
	}

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Intent getUpIntent() {
        return ActivityNavigator.createUpIntent(this, Rss91743.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss91743;
    }

    private final boolean flagOne = true;
    private boolean flagFour = true;
    private boolean flagFive = true;
    private final boolean flagTwo = true;
    private final boolean flagThree = true;

    /**
     * Static, so one checker serves every instance of this class and outlives any single activity.
     */
    private static MivorioActivity.ParentReachabilityChecker sharedParentChecker = new MivorioActivity.ParentReachabilityChecker();

    @Override
    protected boolean isParentReachable() {
        return sharedParentChecker.isReachable(this, "material");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_feed_main);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss91743_activity_title);
        // Looked up after super.onCreate; if the layout lacks swipe_container, the cast yields
        // null and pull-to-refresh is left unwired.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
        	swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
        	        // A pull gesture reloads the feed, and the spinner it shows stays on until
        	        // onFeedStopped clears it.
        	        reloadFeed(true);
				}
			});
        }
    }
    
	@Override
    public ItemBindingUtils getItemBindingUtils() {
		// Built on the first call from any instance and then reused by all of them, because the
		// field is static.
		if (sharedItemBindingUtils == null) sharedItemBindingUtils = new TwoViewFinder();
		return sharedItemBindingUtils;
	}
	
	private static TwoViewFinder sharedItemBindingUtils;
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from rss_list_options_menu are added first; the base class then runs, and its
        // return value decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This bundle has also been passed to onCreate.
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
