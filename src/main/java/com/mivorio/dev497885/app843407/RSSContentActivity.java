/*
 * Reads the extras set by the list screen, then builds a pager and adapter through subclass hooks.
 * It loads the channel's entries with loader 1, and when the cursor arrives it swaps it into the
 * adapter and jumps to the requested page. Subclasses supply the pager, the adapter, the menu
 * resource and any extra parsing. The base adds a share action that sends the current page's title
 * and link.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Detail screen that pages through one channel's entries. Its intent extras are filled in by
 * RSSActivityBase.onItemClick.
 */
public abstract class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks,
    ViewPager.OnPageChangeListener {

  /**
   * Created in onCreate by createPager; it is null before that, which onLoadFinished checks.
   */
  protected ViewPager viewPager;
    protected FragmentCursorPagerAdapter pagerAdapter;
  String activityTitle = "";
  boolean openLinkInApp = false;
  int selectedIndex = -1;

  private Intent upIntent;
  private boolean suppressAdmob;
  private boolean suppressAds;

  private long channelId = 0;
  /**
   * Page to show once the cursor loads. It is 0 when extras exist without POSITION, and -1 when
   * there are no extras at all.
   */
  private int position = -1;
  /**
   * When true, the entry query also filters by a per-channel timestamp kept in shared preferences.
   */
  private boolean onlyShowItemsInFeed = false;

  protected abstract ViewPager createPager();
  protected abstract FragmentCursorPagerAdapter createPagerAdapter();
  protected abstract int getMenuResId();
  protected abstract void onReadExtras(Bundle intentExtras);

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    Bundle intentExtras = intent.getExtras();
    // With no extras, channelId stays 0, so the loader queries channel 0.
    if (intentExtras != null) {
      position = intentExtras.getInt("POSITION", 0);
      channelId = intentExtras.getLong("CHANNELID", -1);
      activityTitle = intentExtras.getString("FEED_LIST_ACTIVITY_TITLE");
      openLinkInApp = intentExtras.getBoolean("OPEN_LINK_IN_APP", false);
      suppressAdmob = intentExtras.getBoolean("SUPPRESS_ADMOB", false);
      suppressAds = intentExtras.getBoolean("SUPPRESS_ADS", false);
      upIntent = intentExtras.getParcelable("UP_INTENT");
      onlyShowItemsInFeed = intentExtras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);

      // Runs after the common fields are set, so subclasses can read or replace them.
      onReadExtras(intentExtras);
    }
    // getString returns null when FEED_LIST_ACTIVITY_TITLE is absent, and the toolbar needs a
    // non-null title.
    if (activityTitle == null) {
      activityTitle = "";
    }

    setToolbarTitle(activityTitle);

    viewPager = this.createPager();
    // Keeps two pages on each side of the current one alive.
    viewPager.setOffscreenPageLimit(2);

    // The adapter is set before initLoader, so a cursor delivered to onLoadFinished has an adapter
    // to go to.
    pagerAdapter = createPagerAdapter();
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    getSupportLoaderManager().initLoader(1, null, this);

    if (!suppressAds) {
      // Load ad
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
      AdBannerLoader.loadBanner(this, adLayout, AdSettings.AdPlacements.CONTENT, suppressAdmob);
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return activityTitle;
  }

  public void onClick(View view) {

  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int value) {
  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onLoaderReset(Loader loader) {
    pagerAdapter.swapCursor(null);
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor)data;
    switch (loader.getId()) {
      case 1:
        if(pagerAdapter != null) {
            pagerAdapter.swapCursor(cursor);
        }
        if (viewPager != null) {
          // Jumps without animation to the tapped entry. onPageSelected is called explicitly, so
          // subclasses also react to the first page shown.
          viewPager.setCurrentItem(position, false);
          onPageSelected(position);
        }
        break;
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    String[] projection = {
        "_id",
        "title",
        "summary",
        "description",
        "content",
        "link",
        "media_link",
        "pubdate",
        "_data",
        "thumb",
    };

    String channelIdStr = Long.toString(channelId);
    String selection = "channel_id = ?";
    String[] selectionArgs = {channelIdStr};
    // Example: for channel 7 with a preference "7" set to T, the selection becomes "channel_id = ?
    // AND last_update >= ?" with args [7, T]. A missing preference keeps the plain channel filter.
    if (onlyShowItemsInFeed) {
      SharedPreferences prefs = getSharedPreferences(
              "com.mivorio.dev497885.app843407.RssRefreshDates", Context.MODE_PRIVATE);

      String lastUpdate = null;
      if (prefs != null) {
        lastUpdate = prefs.getString(channelIdStr, null);
      }

      if (lastUpdate != null) {
        selection += " AND last_update >= ?";
        selectionArgs = new String[] {channelIdStr, lastUpdate};
      }
    }

    return new CursorLoader(this,
            ProviderContract.EntryTable.CONTENT_URI,
            projection, selection, selectionArgs, null);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu depends on the current page, so getMenuResId reads the pager state at the moment
    // the menu is built.
    getMenuInflater().inflate(getMenuResId(), menu);

    // The share item is added in code after the inflated menu and handled in
    // onOptionsItemSelected.
    MenuItem shareItem = menu.add(Menu.NONE, R.id.share,
            Menu.NONE, R.string.options_menu_share);
    if (shareItem != null) {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    if (!suppressAds) {
      // Load ad
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
      AdBannerLoader.loadBanner(this, adLayout, AdSettings.AdPlacements.CONTENT, suppressAdmob);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Without an UP_INTENT, the tap falls through to the superclass handling.
        if (upIntent != null) {
          ActivityLauncher.launch(this, upIntent);
          return true;
        }
        break;
      case R.id.share:
        int position = viewPager.getCurrentItem();
        Intent sendIntent = null;

        Cursor cursor = pagerAdapter.getCursor();
        // Example: a title of "Weather" with link L gives "Weather: L", and an empty title gives
        // only L. Unlike the list screen, the send intent is started directly rather than through
        // a chooser.
        if (position >= 0 && cursor != null && cursor.getCount() > 0) {
          cursor.moveToPosition(position);
          String title = cursor.getString(cursor.getColumnIndexOrThrow(
                  "title"));
          String link = cursor.getString(cursor.getColumnIndexOrThrow(
                  "link"));
          sendIntent = new Intent(Intent.ACTION_SEND);
          sendIntent.setType("text/plain");
          if (!title.equals("")) {
            title = title + ": ";
          }
          link = title + link;
          sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        }
        if (sendIntent != null) {
          startActivity(sendIntent);
        }
        // The share tap is consumed even when no entry was available to send.
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Returns the first non-empty value among content, description and summary; summary is returned
   * as it is, or "" if null. Example: empty content with a description of "Hi" yields "Hi".
   */
  protected static String getItemContent(Cursor cursor) {
    int col = cursor.getColumnIndexOrThrow(
            "content");
    String content = cursor.getString(col);
    if (content == null || content.equals("")) {
      col = cursor.getColumnIndexOrThrow(
              "description");
      content = cursor.getString(col);
    }

    if (content == null || content.equals("")) {
      col = cursor.getColumnIndexOrThrow(
              "summary");
      content = cursor.getString(col);
      if (content == null) {
        content = "";
      }
    }
    return content;
  }
}
