/*
 * Concrete detail screen that builds one RSSContentFragment per entry from the pager cursor. Each
 * fragment gets the title, the link, the first non-empty content field and a relative publish
 * date. It also picks which options menu to inflate from the current page's link and the
 * openLinkInApp extra read by the base class.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

    public final class ClassicPagerAdapter extends FragmentCursorPagerAdapter {

        public ClassicPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * Called with the cursor on the page's entry. An empty or unparseable pubdate leaves the
         * date string empty.
         */
        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow(
                    "title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow(
                    "link"));
            String content = getItemContent(cursor);
            String publishDate = "";

            // Select and parse date to provide a relative string if possible
            String dateStr = cursor.getString(cursor.getColumnIndexOrThrow(
                    "pubdate"));
            if (dateStr != null && !dateStr.equals("")) {
                Date parsedDate = DateUtils.parseDate(dateStr);
                Date currentDate = new Date();
                if (parsedDate != null) {
                    publishDate = DateUtils.formatRelative(parsedDate, currentDate);
                }
            }

            return RSSContentFragment.newInstance(title, link, content, publishDate, openLinkInApp);
        }

    }

    @Override
    protected final FragmentCursorPagerAdapter createPagerAdapter() {
        return new ClassicPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final void onReadExtras(Bundle extras)
    {
    }

    @Override
    protected final ViewPager createPager()
    {
        // The layout from setContentView must hold a WebViewPager with id pager, or this cast
        // throws.
        return (WebViewPager)findViewById(R.id.pager);
    }

    @Override
    protected final int getMenuResId()
    {
        // Stays empty when there is no cursor, no pager, or no row at the current position, and an
        // empty link selects the menu without refresh.
        String link = "";
        Cursor cursor = pagerAdapter.getCursor();
        if (cursor != null && viewPager != null) {
            int position = viewPager.getCurrentItem();
            // Moves the adapter's shared cursor to the current page, if the cursor has one. The
            // refresh menu is chosen only when links open in the app and the entry has a non-empty
            // link.
            if (cursor.moveToPosition(position)) {
                link = cursor.getString(cursor.getColumnIndexOrThrow(
                        "link"));
            }
        }

        if (openLinkInApp && !link.equals("")) {
            return R.menu.rss_content_options_menu;
        } else {
            return R.menu.rss_content_options_menu_no_refresh;
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }
}
