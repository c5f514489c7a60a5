/*
 * Base list screen for one RSS feed. It keeps a channel row for the feed URL in the content
 * provider and decides whether that channel's entries are stale. When they are, it asks RssService
 * to fetch them, while a CursorLoader feeds the channel's entries into the grid. onCreate and
 * onResume both call reloadFeed, which registers a response receiver only when it starts a
 * refresh. Broadcasts carrying the same URL drive the refresh indicator, and on completion they
 * stamp last_update and unregister that receiver. onPause removes both receivers, clears the
 * indicator and stops the service; taps open a detail screen or the browser according to
 * getOpenMode, and long presses share the entry.
 */
package com.mivorio.dev497885.app843407;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioRecyclerActivity implements
        LoaderManager.LoaderCallbacks, CursorGridAdapter.CursorClickListener, CursorGridAdapter.CursorLongClickListener {

    /**
     * Set from getFeedUrl in onCreate. Both receivers compare broadcast URLs against it.
     */
    private String feedUrl;

    /**
     * Position of this concrete class in the activity_000_classes resource array, resolved once in
     * onCreate. It stays -1 when the class is not listed, and it is passed to ActivityNavigator to
     * title the detail screen.
     */
    int activityIndex = -1;
    /**
     * Row id of this feed's channel, parsed from the insert URI in reloadFeed. onCreate calls
     * reloadFeed before initLoader, so the entry query and the CHANNELID extra see the id set
     * there.
     */
    private long channelId = -1;
    /**
     * Non-null only while a refresh started by reloadFeed is outstanding. reloadFeed returns early
     * while it is set, so a second refresh cannot be started on top of the first.
     */
    private RSSResponseReceiver responseReceiver;
    private RSSStartReceiver startReceiver;

    /**
     * Records a showRefreshing call that came before the options menu existed, so
     * onCreateOptionsMenu can replay it once refreshItem is known.
     */
    private boolean refreshPending;
    private MenuItem refreshItem;

    /**
     * Int constants returned by getOpenMode and matched in onItemClick. values() hands out a
     * clone, so callers cannot alter the shared array.
     */
    public static final class LinkOpenMode
    {
        public final static int LINK_DETAIL = 1;
        public final static int LINK_IN_APP = 2;
        public final static int LINK_BROWSER = 3;

        public static int[] values()
        {
            return VALUES_ARRAY.clone();
        }

        private final static int[] VALUES_ARRAY = new int[] {
                LINK_DETAIL,
                LINK_IN_APP,
                LINK_BROWSER
        };

        protected LinkOpenMode()
        {
        }
    }

    protected abstract Class<?> getDetailActivityClass();

    protected abstract int getOpenMode();

    protected abstract void prepareIntent(Intent intent);

    protected abstract void showProgress();
    protected abstract void onFeedStopped();

    protected abstract Intent getUpIntent();

    protected abstract int getThemeResourceId();

    protected abstract String getFeedUrl();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Registered for FEED_STARTING in registerStartReceiver. Only a broadcast whose URL extra
     * equals feedUrl shows the indicator; a missing URL is ignored.
     */
    public class RSSStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            if (url != null && url.equals(feedUrl)) {
                showRefreshing();
            }
        }
    }

    public class RSSResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);

            // Starting is signalled either by the FEED_STARTING action or by STARTING=true on a
            // broadcast for this feed. Any other broadcast whose URL equals feedUrl is treated as
            // the end of the refresh.
            if (intent.getAction().equals("com.mivorio.dev497885.app843407.intent.action.FEED_STARTING") ||
                    (url != null && url.equals(feedUrl) && starting)) {
                showRefreshing();
            } else if (url != null && url.equals(feedUrl)) {
                hideRefreshing();

                // On completion the receiver unregisters itself and writes the current time to
                // last_update. That replaces the empty value written when the refresh began, so
                // the five-minute check in reloadFeed counts from now.
                unregisterResponseReceiver();
                String currentTime = DateUtils.currentTimestamp();
                ContentResolver cr = getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("last_update", currentTime);
                cr.update(ProviderContract.ChannelTable.CONTENT_URI, cv, "_id=?",
                        new String[] {"" + channelId});
            }
        }

    }

    /**
     * Expands the refresh action view as the indicator. Before onCreateOptionsMenu has stored
     * refreshItem, it only sets refreshPending.
     */
    protected final void showRefreshing() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
            refreshPending = false;
        } else {
            refreshPending = true;
        }
    }

    /**
     * Calls onFeedStopped and clears refreshPending even when no menu item exists yet, so a start
     * that is still waiting to be shown is dropped.
     */
    protected final void hideRefreshing()
    {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
        }
        onFeedStopped();

        refreshPending = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedUrl = this.getFeedUrl();

        if (activityIndex == -1) {
            // Determine this activity's index in the list of activity classes
            String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
            String myClass = getClass().getName();
            String packagePath = getPackageName() + ".";
            int foundIndex = -1;

            // An entry such as RSSFeedActivity matches when getClass().getName() equals the
            // package name plus ".RSSFeedActivity". The first match wins, and no match leaves -1.
            for (int index = 0, maxIndex = activityClasses.length; index < maxIndex; index++) {
                String className = activityClasses[index];
                if (myClass.equals(packagePath + className)) {
                    foundIndex = index;
                    break;
                }
            }

            activityIndex = foundIndex;
        }

        // Set up receivers, reload feed and register the loader
        registerStartReceiver();
        reloadFeed(false);
        // The entry loader is started only for a non-empty feed URL; without one the grid never
        // receives a cursor.
        if (feedUrl != null && !feedUrl.equals("")) {
            getSupportLoaderManager().initLoader(1, null, this);
        }

        // Load ad
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adLayout);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getActivityTitle();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getActivityType();
    }

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    /**
     * The null check keeps onCreate followed by onResume from registering a second start receiver.
     */
    private void registerStartReceiver() {
        if (startReceiver == null) {
            IntentFilter startFilter = new IntentFilter("com.mivorio.dev497885.app843407.intent.action.FEED_STARTING");
            startFilter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, startFilter);
        }
    }

    /**
     * Starts RssService and registers the response receiver when the channel is stale.
     * forceReload, used by the refresh menu item, skips both the age check and showProgress. The
     * method does nothing while a refresh is outstanding or when there is no feed URL.
     */
    public final void reloadFeed(boolean forceReload) {

        if (responseReceiver != null || feedUrl == null || feedUrl.equals("")) {
            return;
        }

        // Resolve channel info
        boolean needsUpdate = false;
        ContentResolver cr = this.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("title", feedUrl);
        cv.put("link", feedUrl);

        // The row URI returned by this insert is queried next, and its id becomes channelId.
        Uri channelRowUri = cr.insert(ProviderContract.ChannelTable.CONTENT_URI, cv);

        String currentTime = DateUtils.currentTimestamp();

        Cursor c = cr.query(channelRowUri, null, null, null, null);
        // If the query yields no row, channelId keeps its previous value and needsUpdate stays
        // false, so no refresh starts.
        if (c != null && c.moveToFirst()) {
            channelId = ContentUris.parseId(channelRowUri);
            if (forceReload) {
                needsUpdate = true;
            } else {
                int dateColumn = c.getColumnIndexOrThrow("last_update");
                String lastUpdate = c.getString(dateColumn);
                int timeRefreshInterval = 5; // minutes
                // An empty value is also what this method writes while a refresh is running. If a
                // refresh is interrupted before its completion broadcast, the next call therefore
                // treats the channel as stale and retries.
                if (lastUpdate == null || lastUpdate.equals("")) {
                    // no refresh timestamp
                    needsUpdate = true;
                } else {
                    Date lastUpdateDate = DateUtils.parseDate(lastUpdate);
                    if (lastUpdateDate != null) {
                        // Compute expiry
                        Calendar expiry = Calendar.getInstance();
                        expiry.setTime(lastUpdateDate);
                        // Example: a last_update of 10:00 gives an expiry of 10:05. At 10:04 the
                        // expiry is later than now and nothing is fetched; at 10:06 it is earlier,
                        // and a refresh starts.
                        expiry.add(Calendar.MINUTE, timeRefreshInterval);
                        Date expiryDate = expiry.getTime();
                        Date currentDate = DateUtils.parseDate(currentTime);
                        // Stays -1 if either date fails to parse, which forces a refresh.
                        int compareResult = -1;
                        if (expiryDate != null && currentDate != null) {
                            compareResult = expiryDate.compareTo(currentDate);
                        }

                        needsUpdate = compareResult < 0;
                    } else {
                        needsUpdate = true;
                    }
                }
            }

            c.close();
        }

        if (needsUpdate) {
            // Show progress if this is not a pull to refresh
            if (!forceReload) {
                showProgress();
            }

            // Setup response receiver
            IntentFilter respFilter = new IntentFilter("com.mivorio.dev497885.app843407.intent.action.FEED_PROCESSED");
            respFilter.addCategory(Intent.CATEGORY_DEFAULT);
            responseReceiver = new RSSResponseReceiver();
            // The receiver is registered before startService, so it is in place before the service
            // can report back.
            registerReceiver(responseReceiver, respFilter);

            // invalidate last update date to show we are refreshing data
            cv = new ContentValues();
            cv.put("last_update", "");
            cr.update(ProviderContract.ChannelTable.CONTENT_URI, cv, "_id=?",
                    new String[] {"" + channelId});

            // Request feed refresh
            Intent intent = new Intent(this, RssService.class);
            intent.putExtra("URL", feedUrl);
            intent.putExtra("CHANNEL_ID", channelId);
            intent.putExtra("MEDIA_SUPPORT", true);
            intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);

            this.startService(intent);
        } else {
            unregisterResponseReceiver();
        }
    }

    /**
     * Clearing the field re-enables reloadFeed, whose early return depends on it. Calls made when
     * the field is null do nothing.
     */
    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * Loads every entry of channelId with no sort order. The detail screen queries the same
     * columns, selection and null order, which is what lets the POSITION extra from onItemClick
     * index its cursor.
     */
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

        String selection = "channel_id = ?";
        String[] selectionArgs = {Long.toString(channelId)};

        return new CursorLoader(this, ProviderContract.EntryTable.CONTENT_URI, projection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor)data;
        // Only loader id 1 exists here, and its cursor goes to the grid adapter.
        switch (loader.getId()) {
            case 1:
                swapCursor(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Removes the grid's cursor when the loader resets, so the adapter stops using the old
        // one.
        swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // A forced reload bypasses the five-minute check, but it still returns early if a
                // refresh is already outstanding.
                reloadFeed(true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Undoes what onResume and reloadFeed set up. If no completion broadcast arrived, last_update
     * stays empty, so the next onResume treats the channel as stale and fetches again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }

        unregisterResponseReceiver();

        hideRefreshing();

        // Stop service
        stopService(new Intent(this, RssService.class));
    }

    /**
     * Re-registers the start receiver that onPause removed, then re-checks staleness. On first
     * launch this runs right after onCreate; there the null check skips a second registration, and
     * a refresh still in progress makes reloadFeed return early.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerStartReceiver();

        reloadFeed(false);
    }

    @Override
    public final void onItemClick(Cursor cursor, int position) {
        if (position >= 0) {
            String link = cursor.getString(cursor.getColumnIndexOrThrow(
                    "link"));
            int linkOpenMode = getOpenMode();
            Intent intent = null;

            // LINK_DETAIL and LINK_IN_APP both open the detail activity and differ only in
            // OPEN_LINK_IN_APP. LINK_BROWSER leaves intent null, so the block below is skipped,
            // and any other mode does nothing.
            switch (linkOpenMode) {
                case LinkOpenMode.LINK_DETAIL:
                    intent = new Intent(this, getDetailActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", false);
                    break;
                case LinkOpenMode.LINK_IN_APP:
                    intent = new Intent(this, getDetailActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", true);
                    break;
                case LinkOpenMode.LINK_BROWSER:
                    try {
                        UrlOpener.openUrl(this, link);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            if (intent != null) {
                // RSSContentActivity.onCreate reads these extras back: POSITION selects the page
                // and CHANNELID selects the entries.
                intent.putExtra("POSITION", position);
                intent.putExtra("CHANNELID", channelId);
                intent.putExtra("FEED_LIST_ACTIVITY_TITLE", ActivityNavigator.getActivityTitle(this, activityIndex));
                intent.putExtra("SUPPRESS_ADMOB", false);
                intent.putExtra("SUPPRESS_ADS", false);
                intent.putExtra("UP_INTENT", getUpIntent());
                intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                intent.putExtra("ThemeResourceId", getThemeResourceId());

                // The subclass hook runs after the common extras are set, so it can replace any of
                // them.
                prepareIntent(intent);

                try {
                    ActivityLauncher.launch(this, intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    @Override
    public final void onItemLongClick(Cursor cursor, int position) {
        if (position >= 0) {
            // Share
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String title = cursor.getString(cursor.getColumnIndexOrThrow(
                    "title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow(
                    "link"));
            // Example: a title of "News" with link L is shared as "News: L"; an empty title shares
            // only L.
            if (!title.equals("")) {
                link = title + ": " + link;
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stores the refresh item used by showRefreshing and hideRefreshing, then replays any
        // start that arrived before the menu existed.
        refreshItem = menu.findItem(R.id.refresh);
        if (refreshPending) {
            showRefreshing();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the banner the same way onCreate does.
        super.onDelayedAdLoad();

        // Load ad
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adLayout);
    }
}
