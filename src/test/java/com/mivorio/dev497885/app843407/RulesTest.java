/*
 * Checks of the rules behind the feed grid: the column count in two screen configurations, the
 * diff that compares two cursors row by row, and the sample size used to decode a large photo.
 */
package com.mivorio.dev497885.app843407;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static int spans() {
        RecyclerView grid = (RecyclerView) Robolectric.buildActivity(Rss91708.class).setup().get()
                .findViewById(R.id.recycler_view);
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void narrowPortraitGridKeepsTheMinimumSpans() {
        // Robolectric's default screen, narrow and in portrait, gives 4 columns.
        assertEquals(4, spans());
    }

    @Test
    @Config(qualifiers = "w1200dp-h600dp-land")
    public void wideLandscapeGridStopsAtTheLandscapeMaximum() {
        assertEquals(5, spans());
    }

    @Test
    public void rowsDifferByKeyAndChangeByPublishDate() {
        MatrixCursor before = new MatrixCursor(new String[] {"_id", "pubdate"});
        before.addRow(new Object[] {1, "2026-12-01 10:00:00"});
        before.addRow(new Object[] {2, "2026-12-02 10:00:00"});
        MatrixCursor after = new MatrixCursor(new String[] {"_id", "pubdate"});
        after.addRow(new Object[] {1, "2026-12-01 10:00:00"});
        after.addRow(new Object[] {2, "2026-12-03 10:00:00"});
        // Column 0 (_id) decides whether two rows are the same item, and column 1 (pubdate)
        // decides whether that item's contents changed.
        CursorDiffCallback diff = new CursorDiffCallback(before, after, 0, 1);

        assertTrue(diff.areItemsTheSame(0, 0) && diff.areContentsTheSame(0, 0));
        // The row with _id 2 keeps its key but has a new pubdate, so it is the same item with
        // changed contents. Rows with different _id are different items.
        assertTrue(diff.areItemsTheSame(1, 1) && !diff.areContentsTheSame(1, 1));
        assertFalse(diff.areItemsTheSame(0, 1));
    }

    @Test
    public void wallpaperSampleSizeHalvesUntilThePhotoFits() {
        BitmapFactory.Options photo = new BitmapFactory.Options();
        photo.outWidth = 3000;
        photo.outHeight = 4000;
        // For 3000x4000 into 1000x1000 the expected size is 4, which decodes to 750x1000. When the
        // requested size equals the photo, the expected size is 1, meaning no subsampling.
        assertEquals(4, BitmapSampler.calculateInSampleSize(photo, 1000, 1000));
        assertEquals(1, BitmapSampler.calculateInSampleSize(photo, 3000, 4000));
    }
}
