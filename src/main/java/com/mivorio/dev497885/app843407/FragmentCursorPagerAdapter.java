/*
 * Backs a pager with fragments made from cursor rows. getItem moves the shared cursor and hands it
 * to createFragment, which must read what it needs at once because the next call moves the cursor
 * again. swapCursor replaces the data, and because getItemPosition returns POSITION_NONE, every
 * page is rebuilt.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * A page for each row of the cursor, made by createFragment with the cursor moved to that row.
 */
public abstract class FragmentCursorPagerAdapter extends FragmentStatePagerAdapter {
    private Cursor cursor;

    public FragmentCursorPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(Cursor cursor);

    @Override
    public Fragment getItem(int position) {
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are made anew from the new cursor.
        return POSITION_NONE;
    }

    public void swapCursor(Cursor newCursor) {
        // The old cursor is not closed here.
        cursor = newCursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }
}
