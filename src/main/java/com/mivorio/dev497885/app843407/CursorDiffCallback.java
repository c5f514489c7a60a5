/*
 * Lets DiffUtil compare two snapshots of one query row by row, moving each cursor to the requested
 * position before reading it. Rows match on the primary-key column. They count as unchanged when
 * the publish-date column is equal, so only rows that were added, removed, moved or re-dated are
 * reported.
 */
package com.mivorio.dev497885.app843407;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

/**
 * Compares two cursors of the same query: rows are the same item when their primary keys match,
 * and unchanged when their publish dates match too.
 */
public final class CursorDiffCallback extends DiffUtil.Callback {
    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int pkCol;
    private final int pubDateCol;

    public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int pkCol, int pubDateCol) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.pkCol = pkCol;
        this.pubDateCol = pubDateCol;
    }

    @Override
    public int getOldListSize() {
        return oldCursor.getCount();
    }

    @Override
    public int getNewListSize() {
        return newCursor.getCount();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Both cursors are repositioned on every call, so after the diff neither cursor is at any
        // particular row.
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        return oldCursor.getLong(pkCol) == newCursor.getLong(pkCol);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        // TextUtils.equals treats two nulls as equal. No other column is compared, so a row with
        // an unchanged date is reported as unchanged.
        return TextUtils.equals(oldCursor.getString(pubDateCol), newCursor.getString(pubDateCol));
    }
}
