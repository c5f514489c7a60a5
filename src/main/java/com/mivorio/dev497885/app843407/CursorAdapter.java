/*
 * Feeds a RecyclerView from a Cursor. swapCursor replaces the rows and reports the change either
 * all at once or as the diff from calculateDiff. Each bind moves the cursor to its row and lets
 * the subclass's createItem turn that row into an AdapterItem. Every cell uses the single layout
 * of the LayoutProvider and gets a fixed height from the grid's column width and the aspect ratio.
 * The itemBindingUtils field must be set before the first bind, because items find their views
 * through it.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lists the rows of a cursor, one cell a row, each bound from the item that createItem makes of it.
 */
public abstract class CursorAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public static final class Colors {
        int primaryColor;

        public void setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
        }
    }

    public static final class Config {
        int mode;
    }

    protected boolean clickable;
    protected final Colors colors = new Colors();
    protected int style;
    protected int flags;
    protected final Config config = new Config();
    ItemBindingUtils itemBindingUtils;

    private final LayoutProvider layoutProvider;
    private final int aspectWidth;
    private final int aspectHeight;
    private Cursor cursor;

    /**
     * @param aspectRatio the cells' width to height, such as "16:9"
     */
    protected CursorAdapter(LayoutProvider layoutProvider, String aspectRatio) {
        this.layoutProvider = layoutProvider;
        // The ratio must be two integers joined by a colon, or the indexing or parseInt throws.
        // For example, "16:9" gives aspectWidth 16 and aspectHeight 9, and aspectWidth is later a
        // divisor.
        String[] sides = aspectRatio.split(":");
        aspectWidth = Integer.parseInt(sides[0]);
        aspectHeight = Integer.parseInt(sides[1]);
    }

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int pkCol, int pubDateCol);

    public abstract AdapterItem createItem(Context context, Cursor c, int layoutId);

    public void swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;
        // Without both cursors there is nothing to diff, so the whole list is redrawn. A null new
        // cursor leaves zero items.
        if (oldCursor == null || newCursor == null) {
            notifyDataSetChanged();
        } else {
            // Both cursors are read with the new cursor's column indexes, so they must share a
            // projection. The old cursor is not closed here, and closing it stays with the caller.
            calculateDiff(oldCursor, newCursor, newCursor.getColumnIndexOrThrow("_id"),
                    newCursor.getColumnIndexOrThrow("pubdate")).dispatchUpdatesTo(this);
        }
    }

    /**
     * The cursor moved to the row, or null when there is no such row.
     */
    public Cursor getCursorAt(int position) {
        // moveToPosition returns false for any position outside 0 to count minus 1.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        // This is the adapter's one cursor, so the next call moves it again. Read the row before
        // asking for another.
        return cursor;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutProvider.layoutId, parent, false);
        // The cell is as high as its share of the grid's width gives at the aspect ratio.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        // A layout manager that is not a grid counts as one column.
        int columns = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Integer arithmetic runs left to right. A parent 1080 pixels wide with 3 columns at 16:9
        // gives 1080/3 = 360, then 360*9 = 3240, then 3240/16 = 202.
        view.getLayoutParams().height = parent.getWidth() / columns * aspectHeight / aspectWidth;
        // viewType is ignored, and every cell uses the same binding class.
        return new ItemViewHolder(com.mivorio.dev497885.app843407.databinding.DualViewBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Cursor c = getCursorAt(position);
        // A new item is built on every bind, from the row the cursor was just moved to.
        createItem(holder.itemView.getContext(), c, layoutProvider.layoutId).bind(holder, itemBindingUtils);
    }
}
