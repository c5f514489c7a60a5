/*
 * Configures one RSS photo-feed screen on top of RSSActivityBase. It answers the base class's
 * hooks with fixed layout numbers, a 16:9 grid adapter, RSSPhotoContentActivity as the detail
 * screen, and a feed URL, title and theme taken from Rss91754 resources. onCreate runs the base
 * setup first, then looks up swipe_container and wires a pull gesture to reloadFeed(true), while
 * showProgress and onFeedStopped switch that view's spinner on and off. Two static helpers are
 * shared by all instances: the reachability checker is built when the class loads, and the item
 * binder is built on first request.
 */
package com.mivorio.dev497885.app843407;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss91754 extends RSSActivityBase {

  // -----------------------------------------------------------------------
  // Activity Wide Object instances
  // -----------------------------------------------------------------------
  private static TwoViewFinder itemBindingUtils;
  private static MivorioActivity.ParentReachabilityChecker activityHelper = new MivorioActivity.ParentReachabilityChecker();

  // -----------------------------------------------------------------------
  // Layout Options
  // -----------------------------------------------------------------------
  @Override
  protected int getLayoutStyle() { return 1; }
  @Override
  protected int getLayoutColumns() { return 3; }
  @Override
  protected float getDecorationSize() { return 4; }
  @Override
  protected int getDecorationType() { return 1; }

  // Fixed layout properties
  @Override
  protected boolean getLayoutMatchNaturalSpanSize() { return true; }
  @Override
  protected float getLayoutMaxSpanSize() { return 0f; }
  @Override
  protected float getLayoutMinSpanSize() { return 180f; }
  @Override
  protected int getLayoutMinSpans() { return 4; }
  @Override
  protected int getLayoutMaxSpansPortrait() { return 4; }
  @Override
  protected int getLayoutMaxSpansLandscape() { return 5; }
  // -----------------------------------------------------------------------

  @Override
  protected final int getOpenMode() { return RSSActivityBase.LinkOpenMode.LINK_DETAIL; }
  @Override
  protected final void prepareIntent(Intent intent) {
    // Adds three boolean extras, each set to true, to the intent it is handed; the receiving
    // screen must read them under exactly these key spellings.
    intent.putExtra("PHOTO_WALLPAPER", true);
    intent.putExtra("PHOTO_DOWNLOAD", true);
    intent.putExtra("PHOTO_TEXT", true);
  }
  @Override
  protected final String getFeedUrl() { return getString(R.string.Rss91754_rss_feed_url); }
  @Override
  protected final String getActivityType() { return "RSS Photo Feed"; }
  /**
   * Builds a new adapter on every call, passes this activity in all three leading arguments, and
   * passes the aspect ratio as the text "16:9".
   */
  @Override
  protected RecyclerView.Adapter createAdapter() { return new CursorGridAdapter(this, this, this, "16:9"); }
  @Override
  protected final String getActivityTitle() { return getString(R.string.Rss91754_activity_title); }
  @Override
  protected boolean getHandleCustomWindowColor() { return false; }
  @Override
  protected final void onFeedStopped() {
    // The field is assigned only in onCreate and stays null if the layout has no swipe_container,
    // so both progress hooks check for null and then do nothing.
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
  protected final Class<?> getDetailActivityClass() { return RSSPhotoContentActivity.class; }
  @Override
  public ItemBindingUtils getItemBindingUtils() {
    // Lazy creation into a static field: whichever instance calls first builds the binder, and
    // every later call from any instance of this class returns that same object.
    if (itemBindingUtils == null) {
      itemBindingUtils = new TwoViewFinder();
    }
    return itemBindingUtils;
  }
  @Override
  public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
  /**
   * Passes this class's own literal as the target, so a copy of this file must change the literal
   * or up-navigation will build an intent for the wrong screen.
   */
  @Override
  protected final Intent getUpIntent() { return ActivityNavigator.createUpIntent(this, Rss91754.class); }
  @Override
  protected final int getThemeResourceId() { return R.style.ActivityTheme_Rss91754; }
  @Override
  protected boolean isParentReachable() { return activityHelper.isReachable(this, "material"); }

  private SwipeRefreshLayout swipeRefreshLayout;
  private final boolean allowSharing = true;
  private final boolean allowDownload = true;
  private final boolean showTitle = true;
  private boolean enableRefresh = true;
  private boolean enableLoadMore = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Rss91754_activity_title);

    // Setup pull to refresh support
    swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
    // findViewById returns null when the current content view lacks swipe_container; in that case
    // pull-to-refresh is not wired and the spinner hooks stay inert.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public final void onRefresh() {
          // The spinner the gesture shows is switched off again only through onFeedStopped, so a
          // reload path that never reaches it leaves the spinner running.
          reloadFeed(true);
        }
      });
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.rss_list_options_menu, menu);
    // Inflates the list options first, then returns the base result, which is what decides whether
    // the menu is displayed.
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Always call the superclass so it can restore the view hierarchy
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
  }

  @Override
  protected void setContentView() {
    // This layout must contain a view with id swipe_container for the refresh wiring and spinner
    // hooks to do anything.
    setContentView(R.layout.photo_feed_main);
  }
}
