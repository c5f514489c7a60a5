/*
 * Holds one grid row's display data and binds it to a cell. The Builder fills the fields. bind
 * then colours the cell, writes the title and subtitle text, sets the click and long-click
 * listeners and loads the image with Glide. Because bind may run on a recycled cell, it sets every
 * text and listener again rather than relying on the cell's earlier state. The context must be set
 * before bind when the primary button is an ImageView, since Glide is started from it.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * A grid cell's content: the title, summary and date go into the finder's title and subtitle views
 * where the cell has them, the photo into its primary button, which carries the click; both
 * buttons carry the long click.
 */
public final class GridItem implements AdapterItem {
    private CharSequence title;
    private String summary;
    private Date date;
    private String previewLink;
    private Key previewKey;
    private int previewErrorPlaceholder;
    private String mediaLink;
    private Key mediaKey;
    private int mediaPlaceholder;
    private int style;
    private int flags;
    private int mode;
    private Context context;
    private int layoutId;
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener clickListener;
    private int color;

    public static final class Builder {
        /**
         * build returns this same instance, so setters called after build still change the item.
         * One Builder yields only one item.
         */
        private final GridItem item = new GridItem();

        public Builder setTitle(CharSequence title) { item.title = title; return this; }
        public Builder setSummary(String summary) { item.summary = summary; return this; }
        public Builder setDate(Date date) { item.date = date; return this; }
        public Builder setStyle(int style) { item.style = style; return this; }
        public Builder setFlags(int flags) { item.flags = flags; return this; }
        public Builder setMode(int mode) { item.mode = mode; return this; }
        public Builder setContext(Context context) { item.context = context; return this; }
        public Builder setLayoutId(int layoutId) { item.layoutId = layoutId; return this; }
        public Builder setColor(int color) { item.color = color; return this; }

        public Builder setPreview(String link, Key key, int errorPlaceholder) {
            item.previewLink = link;
            item.previewKey = key;
            item.previewErrorPlaceholder = errorPlaceholder;
            return this;
        }

        public Builder setMedia(String link, Key key, int placeholder) {
            item.mediaLink = link;
            item.mediaKey = key;
            item.mediaPlaceholder = placeholder;
            return this;
        }

        public Builder setOnItemLongClickListener(OnItemLongClickListener listener) {
            item.longClickListener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            item.clickListener = listener;
            return this;
        }

        public GridItem build() {
            return item;
        }
    }

    @Override
    public void bind(final ItemViewHolder holder, ItemBindingUtils finder) {
        ViewDataBinding binding = holder.binding;
        // color defaults to 0, which as an ARGB value is fully transparent.
        holder.itemView.setBackgroundColor(color);
        setText(finder.getTitleView(binding), title);
        // Without a summary the subtitle tells how old the entry is.
        setText(finder.getSubtitleView(binding),
                summary != null ? summary : date != null ? DateUtils.formatRelative(date, new Date()) : null);

        // One listener object serves both buttons. It returns what the item's long-click listener
        // returns, which tells the view whether the long click was consumed.
        View.OnLongClickListener onLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickListener.onItemLongClick(holder);
            }
        };
        View primaryButton = finder.getPrimaryButton(binding);
        // A cell without a primary button gets neither click handling nor an image.
        if (primaryButton != null) {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, holder);
                }
            });
            primaryButton.setOnLongClickListener(onLongClick);
            if (primaryButton instanceof ImageView) {
                // The preview, else the media itself.
                boolean hasPreview = previewLink != null && !previewLink.equals("");
                // The signature key goes with the chosen link, so Glide's cache treats a changed
                // key as a new image. The media placeholder shows while loading and the preview's
                // error placeholder shows on failure, whichever link was loaded. centerCrop fills
                // the cell.
                Glide.with(context)
                        .load(hasPreview ? previewLink : mediaLink)
                        .signature(hasPreview ? previewKey : mediaKey)
                        .placeholder(mediaPlaceholder)
                        .error(previewErrorPlaceholder)
                        .centerCrop()
                        .into((ImageView) primaryButton);
            }
        }
        View secondaryButton = finder.getSecondaryButton(binding);
        if (secondaryButton != null) {
            // The secondary button gets only the long click, and its click listener is left as it
            // was.
            secondaryButton.setOnLongClickListener(onLongClick);
        }
    }

    private static void setText(View view, CharSequence text) {
        // instanceof is false for null, so a missing view is skipped, and so is a view that is not
        // a TextView.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
