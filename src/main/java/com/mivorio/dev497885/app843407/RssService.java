/*
 * Fetches one feed over HTTP on an IntentService worker thread and writes the channel title and
 * items through the content resolver. onHandleIntent sends the two broadcasts around the work, and
 * refresh owns the connection and the parser. store walks the pull-parser events, fills one
 * ContentValues per item and passes it to storeEntry at the item's end tag. Every entry written in
 * a run gets the same refresh time. That time is also saved in shared preferences under the
 * channel id, and it later decides which rows to delete.
 */
package com.mivorio.dev497885.app843407;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Fetches one RSS 2.0 feed and stores its channel title and entries. It broadcasts FEED_STARTING
 * with the URL when it starts, and FEED_PROCESSED with the URL when it ends, after a failure too.
 */
public class RssService extends IntentService {
    /**
     * Namespace of the content module; its encoded element fills the content column.
     */
    private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
    /**
     * Media RSS namespace; its thumbnail and content elements are read only when MEDIA_SUPPORT is
     * set.
     */
    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";

    public RssService() {
        super("RssService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        sendFeedBroadcast("com.mivorio.dev497885.app843407.intent.action.FEED_STARTING", url);
        // A missing CHANNEL_ID becomes -1 and is used as it is. Only IOException and
        // XmlPullParserException are caught here, so FEED_PROCESSED still follows them, but any
        // other exception skips that broadcast.
        try {
            refresh(url, intent.getLongExtra("CHANNEL_ID", -1), intent.getBooleanExtra("MEDIA_SUPPORT", false),
                    intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
        } catch (IOException | XmlPullParserException e) {
            Log.w("RssService", "Could not refresh " + url, e);
        }
        sendFeedBroadcast("com.mivorio.dev497885.app843407.intent.action.FEED_PROCESSED", url);
    }

    private void sendFeedBroadcast(String action, String url) {
        Intent broadcast = new Intent(action);
        // An intent's categories must all appear in a receiver's filter, so receivers of these
        // broadcasts must list CATEGORY_DEFAULT.
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("URL", url);
        sendBroadcast(broadcast);
    }

    private void refresh(String url, long channelId, boolean mediaSupport, boolean removeItemsNotInFeed)
            throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect or read that takes longer than 15 seconds raises a SocketTimeoutException,
        // which is an IOException that onHandleIntent logs.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any final status other than 200 aborts before parsing, so nothing is stored; for
            // example, a 404 throws "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                // A null encoding lets the parser take the encoding from the document itself.
                parser.setInput(in, null);
                store(parser, String.valueOf(channelId), mediaSupport, removeItemsNotInFeed);
            }
        } finally {
            // Runs after the stream has been closed, on success and on failure alike.
            connection.disconnect();
        }
    }

    private void store(XmlPullParser parser, String channelId, boolean mediaSupport, boolean removeItemsNotInFeed)
            throws IOException, XmlPullParserException {
        ContentResolver cr = getContentResolver();
        // One timestamp covers the whole run, so the delete at the end can tell rows written now
        // from older ones.
        String refreshTime = DateUtils.currentTimestamp();
        String[] channelArgs = {channelId};
        // Stays null outside an item, and that is how channel-level elements are told apart from
        // item-level ones.
        ContentValues entry = null;

        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // For text events these return null. The conditions below test the event type before
            // they touch ns or name.
            String ns = parser.getNamespace();
            String name = parser.getName();
            // An item is stored only at its end tag, after all of its children have been read.
            if (event == XmlPullParser.END_TAG && ns.isEmpty() && name.equals("item")) {
                storeEntry(cr, entry, channelId);
                entry = null;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if (ns.isEmpty() && name.equals("item")) {
                entry = new ContentValues();
                entry.put("channel_id", channelId);
                entry.put("last_update", refreshTime);
            } else if (entry == null) {
                // Outside an item, only a title element in no namespace counts, and it renames the
                // channel row whose _id equals channelId.
                if (ns.isEmpty() && name.equals("title")) {
                    ContentValues channel = new ContentValues();
                    channel.put("title", parser.nextText().trim());
                    cr.update(ProviderContract.ChannelTable.CONTENT_URI, channel, "_id=?", channelArgs);
                }
            } else if (ns.isEmpty() && (name.equals("title") || name.equals("link"))) {
                // nextText returns the element's text and leaves the parser on its end tag, so the
                // loop carries on after the element.
                entry.put(name, parser.nextText().trim());
            } else if (ns.isEmpty() && name.equals("description")) {
                // Keeps the raw HTML and also a trimmed plain-text summary; for example, "<p>An
                // <b>amber</b> photo.</p>" gives "An amber photo.".
                String description = parser.nextText();
                entry.put("description", description);
                entry.put("summary", Html.fromHtml(description).toString().trim());
            } else if (ns.equals(CONTENT_NS) && name.equals("encoded")) {
                entry.put("content", parser.nextText());
            } else if (ns.isEmpty() && name.equals("pubDate")) {
                // A date that DateUtils cannot parse is dropped, and pubdate stays unset for the
                // entry.
                Date pubDate = DateUtils.parseDate(parser.nextText());
                if (pubDate != null) {
                    entry.put("pubdate", DateUtils.format(pubDate));
                }
            } else if (mediaSupport) {
                // The url and type attributes are read for every element reached here, before the
                // element is identified.
                String imageUrl = parser.getAttributeValue(null, "url");
                String type = parser.getAttributeValue(null, "type");
                if (ns.equals(MEDIA_NS) && name.equals("thumbnail")) {
                    entry.put("thumb", imageUrl);
                } else if (!entry.containsKey("media_link") && ((ns.equals(MEDIA_NS) && name.equals("content"))
                        || (ns.isEmpty() && name.equals("enclosure") && type != null && type.startsWith("image/")))) {
                    entry.put("media_link", imageUrl);
                }
            }
        }

        // The refresh time is recorded even when the feed held no items.
        getSharedPreferences("com.mivorio.dev497885.app843407.RssRefreshDates", Context.MODE_PRIVATE)
                .edit().putString(channelId, refreshTime).apply();
        if (removeItemsNotInFeed) {
            // Rows not written in this run carry a different or null last_update and are deleted.
            // Rows written now carry refreshTime and stay.
            cr.delete(ProviderContract.EntryTable.CONTENT_URI, "channel_id = ? AND (last_update IS NULL OR last_update <> ?)",
                    new String[] {channelId, refreshTime});
        }
    }

    /**
     * One row per link: a link already stored for the channel is updated. An item without a link
     * gets a row of its own, where the table's defaults store its missing title and link as "".
     */
    private static void storeEntry(ContentResolver cr, ContentValues entry, String channelId) {
        // An item without a link skips the query and is always inserted, so each refresh adds
        // another row for it.
        String link = entry.getAsString("link");
        Cursor existing = link == null ? null : cr.query(ProviderContract.EntryTable.CONTENT_URI, new String[] {"_id"},
                "channel_id = ? AND link = ?", new String[] {channelId, link}, null);
        try {
            if (existing != null && existing.moveToFirst()) {
                // Only the first matching row is updated, even if several rows share the link.
                cr.update(ProviderContract.EntryTable.CONTENT_URI, entry, "_id = ?",
                        new String[] {existing.getString(0)});
            } else {
                cr.insert(ProviderContract.EntryTable.CONTENT_URI, entry);
            }
        } finally {
            if (existing != null) {
                existing.close();
            }
        }
    }
}
