/*
 * Sets up one photo-feed screen by overriding the hooks of RSSActivityBase with fixed values. The
 * feed address and title come from this class's own string resources, and its items go into a
 * CursorGridAdapter built with a "16:9" argument. Items open in RSSPhotoContentActivity, and
 * prepareIntent sets three true photo flags on the intent it is given. onCreate connects a
 * SwipeRefreshLayout so that pulling it calls reloadFeed(true), and showProgress and onFeedStopped
 * turn that spinner on and off. The static finder and reachability helper are shared by every
 * instance of this class.
 */
package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss91748
  extends RSSActivityBase
{
  /**
   * Shared by all instances of this class: the first call to getItemBindingUtils creates it, and
   * later calls reuse it.
   */
  private static TwoViewFinder bindingUtils;
  private static MivorioActivity.ParentReachabilityChecker reachabilityHelper = new MivorioActivity.ParentReachabilityChecker();
  /**
   * Stays null until onCreate finds R.id.swipe_container, and stays null if the layout has no such
   * view, so every use checks for null first.
   */
  private SwipeRefreshLayout swipeContainer;
  private final boolean wallpaperEnabled;
  private final boolean downloadEnabled;
  private final boolean textEnabled;
  /**
   * Unlike the three flags above, these two are not final; the constructor starts both at true.
   */
  private boolean refreshEnabled;
  private boolean menuEnabled;
  
  public Rss91748()
  {
    wallpaperEnabled = true;
    downloadEnabled = true;
    textEnabled = true;
    refreshEnabled = true;
    menuEnabled = true;
  }
  
  @Override
  protected final int getOpenMode()
  {
    return RSSActivityBase.LinkOpenMode.LINK_DETAIL;
  }
  
  @Override
  protected final void prepareIntent(Intent intent)
  {
    // Each flag is set to true; putExtra replaces any earlier value under the same key, so calling
    // this twice leaves the intent the same.
    intent.putExtra("PHOTO_WALLPAPER", true);
    intent.putExtra("PHOTO_DOWNLOAD", true);
    intent.putExtra("PHOTO_TEXT", true);
  }
  
  @Override
  protected final String getFeedUrl()
  {
    // The feed address is the only per-screen data source; the other settings match the other feed
    // screens.
    return getString(R.string.Rss91748_rss_feed_url);
  }
  
  @Override
  protected final String getActivityType()
  {
    return "RSS Photo Feed";
  }
  
  @Override
  protected RecyclerView.Adapter createAdapter()
  {
    return new CursorGridAdapter(this, this, this, "16:9");
  }
  
  @Override
  protected final String getActivityTitle()
  {
    return getString(R.string.Rss91748_activity_title);
  }
  
  @Override
  protected final void onFeedStopped()
  {
    // The null check keeps a feed callback from throwing when onCreate has not set the view or the
    // layout lacks it.
    if (swipeContainer != null) {
      swipeContainer.setRefreshing(false);
    }
  }
  
  @Override
  protected final void showProgress()
  {
    if (swipeContainer != null) {
      swipeContainer.setRefreshing(true);
    }
  }
  
  @Override
  protected final Class<?> getDetailActivityClass()
  {
    return RSSPhotoContentActivity.class;
  }
  
  @Override
  protected float getDecorationSize()
  {
    return 4.0F;
  }
  
  @Override
  protected int getDecorationType()
  {
    return 1;
  }
  
  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }
  
  @Override
  public ItemBindingUtils getItemBindingUtils()
  {
    if (bindingUtils == null) {
      bindingUtils = new TwoViewFinder();
    }
    return bindingUtils;
  }
  
  @Override
  protected int getLayoutColumns()
  {
    // Together with the span getters below (min 4 spans, max 4 in portrait and 5 in landscape, min
    // span size 180, max span size 0), these are plain constants; the base class decides how they
    // combine.
    return 3;
  }
  
  @Override
  protected boolean getLayoutMatchNaturalSpanSize()
  {
    return true;
  }
  
  @Override
  protected float getLayoutMaxSpanSize()
  {
    return 0.0F;
  }
  
  @Override
  protected int getLayoutMaxSpansLandscape()
  {
    return 5;
  }
  
  @Override
  protected int getLayoutMaxSpansPortrait()
  {
    return 4;
  }
  
  @Override
  protected float getLayoutMinSpanSize()
  {
    return 180.0F;
  }
  
  @Override
  protected int getLayoutMinSpans()
  {
    return 4;
  }
  
  @Override
  protected int getLayoutStyle()
  {
    return 1;
  }
  
  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected final Intent getUpIntent()
  {
    return ActivityNavigator.createUpIntent(this, Rss91748.class);
  }
  
  @Override
  protected final int getThemeResourceId()
  {
    return R.style.ActivityTheme_Rss91748;
  }
  
  @Override
  protected boolean isParentReachable()
  {
    return reachabilityHelper.isReachable(this, "material");
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // findViewById can only find views after a content view is set, so the lookup comes after
    // super.onCreate.
    super.onCreate(bundle);
    setToolbarTitle(R.string.Rss91748_activity_title);
    swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
    if (swipeContainer != null) {
      swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
        @Override
        public final void onRefresh()
        {
          // The qualified this reaches the activity from inside the anonymous listener.
          Rss91748.this.reloadFeed(true);
        }
      });
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle bundle)
  {
    super.onRestoreInstanceState(bundle);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
  }
  
  @Override
  protected void setContentView()
  {
    // The layout must contain R.id.swipe_container, or pull-to-refresh and the progress spinner do
    // nothing.
    setContentView(R.layout.photo_feed_main);
  }
}
