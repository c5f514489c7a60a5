/*
 * Builds a grid screen from subclass settings, after the base onCreate has set the layout. It
 * creates the adapter, hands a CursorAdapter its view finder and style, and sizes a
 * GridLayoutManager from getSpanCount. When a decoration type is set, it also adds even spacing.
 * The layout placed by the subclass's content hook must contain R.id.recycler_view. swapCursor
 * passes new data straight to the adapter and needs createAdapter to return a CursorAdapter.
 */
package com.mivorio.dev497885.app843407;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A screen that lists its items in the RecyclerView of its layout, as a grid sized by the layout
 * getters.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private RecyclerView.Adapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract int getLayoutColumns();
    protected abstract int getLayoutMinSpans();
    protected abstract int getLayoutMaxSpansPortrait();
    protected abstract int getLayoutMaxSpansLandscape();
    protected abstract int getLayoutStyle();
    protected abstract float getLayoutMinSpanSize();
    protected abstract float getLayoutMaxSpanSize();
    protected abstract boolean getLayoutMatchNaturalSpanSize();
    protected abstract int getDecorationType();
    protected abstract float getDecorationSize();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs the content hook, so the RecyclerView exists before it is looked
        // up below.
        super.onCreate(savedInstanceState);

        adapter = createAdapter();
        if (adapter instanceof CursorAdapter) {
            ((CursorAdapter) adapter).itemBindingUtils = getItemBindingUtils();
            ((CursorAdapter) adapter).style = getLayoutStyle();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The span count is read only once, here. GridLayoutManager rejects a count below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
        if (getDecorationType() != 0) {
            // Spaces the cells evenly by the decoration size.
            final int space = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density / 2);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(space, space, space, space);
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The column count, or when natural span sizes are matched as many cells as fit at the
     * minimum (and, if set, maximum) span size, within the span limits of the orientation.
     */
    int getSpanCount() {
        Configuration config = getResources().getConfiguration();
        int spans = getLayoutColumns();
        if (getLayoutMatchNaturalSpanSize() && getLayoutMinSpanSize() > 0) {
            // For example, screenWidthDp 600 with a minimum span size of 150 gives 4. A maximum
            // span size of 200 gives ceil(3.0) = 3, so 4 stays.
            spans = (int) (config.screenWidthDp / getLayoutMinSpanSize());
            if (getLayoutMaxSpanSize() > 0) {
                spans = Math.max(spans, (int) Math.ceil(config.screenWidthDp / getLayoutMaxSpanSize()));
            }
        }
        int maxSpans = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // Continuing the example, a portrait maximum of 3 cuts 4 to 3, and a minimum of 2 then
        // leaves 3. The minimum is applied last, so it wins when the two limits cross.
        return Math.max(getLayoutMinSpans(), Math.min(spans, maxSpans));
    }

    protected void swapCursor(Cursor cursor) {
        ((CursorAdapter) adapter).swapCursor(cursor);
    }
}
