/*
 * A ViewPager subclass that adds no behaviour; its two constructors let it be created in code or
 * inflated from XML.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the detail screens, whose pages hold web views.
 */
public class WebViewPager extends ViewPager {
    public WebViewPager(Context context) {
        super(context);
    }

    /**
     * The constructor the layout inflater calls, passing the XML attributes.
     */
    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
