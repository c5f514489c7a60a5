/*
 * Turns each row of a Cursor into a GridItem for a grid built on the grid_square_01 layout, and
 * sends taps and long presses back to the caller's listeners along with that row's cursor and
 * position. createItem reads the title, summary, pubdate, media_link and thumb columns. The raw
 * pubdate text also serves as the Glide signature for both images, so an entry whose date changes
 * gets a new cache key. Comparing an old cursor with a new one is handed to DiffUtil through
 * CursorDiffCallback.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;

import java.util.Date;

public final class CursorGridAdapter extends CursorAdapter implements 
                OnItemLongClickListener,
                OnItemClickListener {

    /**
     * One instance is shared by every adapter.
     */
    static protected ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);

    // Replaces every inline image in the title HTML with an empty drawable
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public final Drawable getDrawable(String source) {
            // The source is ignored and the one shared transparent drawable is returned, so images
            // embedded in title HTML take up no visible space and nothing is loaded for them.
            return placeholderDrawable;
        }
    };

    public interface CursorClickListener {
        public void onItemClick(Cursor cursor, int position);
    }

    public interface CursorLongClickListener {
        public void onItemLongClick(Cursor cursor, int position);
    }

    /**
     * May be null, in which case onItemClick does nothing; longClickListener is likewise optional.
     */
    private CursorClickListener clickListener;
    private CursorLongClickListener longClickListener;

    private int placeholderResId;
    private int primaryColor;
    
    /**
     * When false, createItem leaves both mediaLink and previewLink null, so items carry no image
     * links.
     */
    protected boolean mediaEnabled;
    /**
     * When true, a non-empty media_link is used as the preview instead of the thumb column.
     */
    protected boolean mediaLinkFirst;
    protected boolean expanded;

    /**
     * Create a new cursor adapter.
     * @param context The context.
     * @param clickListener The optional click listener.
     */
    public CursorGridAdapter(Context context, 
            CursorClickListener clickListener, 
            CursorLongClickListener longClickListener,
            String currentChannel) {
        super(new LayoutProvider(R.layout.grid_square_01),
                currentChannel);
        clickable = true;
        // Any app-wide override goes to the shared colors; the theme color resolved below is only
        // the fallback used in createItem when the override is 0.
        colors.setPrimaryColor(AppColors.primaryOverride);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        mediaEnabled = true;
        expanded = false;
        primaryColor =  ThemeUtils.resolveColor(context,
                R.attr.colorPrimary);
        placeholderResId = R.drawable.photo_default_padded_01;
    }

    /**
     * A null or empty signature maps to Glide's EmptySignature; any other text, such as a pubdate
     * string, is wrapped in a StringSignature.
     */
    private static Key createCacheKey(String signature) {
        if (signature == null || signature.equals("")) {
            return com.bumptech.glide.signature.EmptySignature.obtain();
        }
        return new com.bumptech.glide.signature.StringSignature(signature);
    }

    @Override
    protected final android.support.v7.util.DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int pkCol, int pubDateCol) {
        return android.support.v7.util.DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor, newCursor, pkCol, pubDateCol), false);
    }

    @Override
    public final AdapterItem createItem(Context context, Cursor c, int layoutId) {
        // A null cursor produces a null item instead of an exception.
        if (c == null) {
            return null;
        }
        
        String mediaLink = null;
        String previewLink = null;
        if (mediaEnabled) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
            // column.
            mediaLink = c.getString(c.getColumnIndexOrThrow("media_link"));
            // For example, with mediaLinkFirst true but media_link equal to "", the preview falls
            // back to the thumb column.
            if (mediaLinkFirst && mediaLink != null && !mediaLink.equals("")) {
                previewLink = mediaLink;
            } else {
                previewLink = c.getString(c.getColumnIndexOrThrow("thumb"));
            }
        }
        int previewPlaceholder = placeholderResId;
        int previewErrorPlaceholder = placeholderResId;
        Spanned titleSpan = Html.fromHtml(c.getString(c.getColumnIndexOrThrow("title")),imageGetter, null); 
        String summary = c.getString(c.getColumnIndexOrThrow("summary"));
        if (summary != null) {
            // A summary equal to the title's plain text, or empty, is dropped; any other summary
            // loses only its leading whitespace, so "  Hello" becomes "Hello".
            if (summary.equals(titleSpan.toString()) || summary.equals("")) {
                summary = null;
            } else {
                summary = summary.replaceAll("^\\s+", "");
            }
        }
        String pubDateText = c.getString(c.getColumnIndexOrThrow("pubdate"));
        Date pubDate = null;
        // A null or empty pubdate leaves the date null, and DateUtils.parseDate is never called.
        if (pubDateText != null && !pubDateText.equals("")) {
            pubDate = DateUtils.parseDate(pubDateText);
        }
        GridItem.Builder builder = new GridItem.Builder()
            .setTitle(titleSpan)
            .setSummary(summary)
            .setDate(pubDate)
            .setPreview(previewLink, createCacheKey(pubDateText), previewErrorPlaceholder)
            .setMedia(mediaLink, createCacheKey(pubDateText), previewPlaceholder)
            .setStyle(style)
            .setFlags(flags)
            .setMode(this.config.mode)
            .setContext(context)
            .setLayoutId(layoutId)
            .setOnItemLongClickListener(this)
            .setOnItemClickListener(this)
            .setColor(AppColors.primaryOverride != 0 ? AppColors.primaryOverride : primaryColor);
        return builder.build();
    }

    @Override
    public final boolean onItemLongClick(final ItemViewHolder view) {
        // The holder's adapter position selects the cursor row that is passed to the listener.
        final int position = view.getAdapterPosition();
        final Cursor c = getCursorAt(position);
        // Returning true marks the long press as handled, which happens only when a listener is
        // set.
        if (longClickListener != null) {
            longClickListener.onItemLongClick(c, position);
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(View v, final ItemViewHolder view) {
        final int position = view.getAdapterPosition();
        final Cursor c = getCursorAt(position);
        if (clickListener != null) {
            clickListener.onItemClick(c, position);
        }
    }
}
