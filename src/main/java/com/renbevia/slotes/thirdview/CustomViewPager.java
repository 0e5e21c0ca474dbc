/*
 * A ViewPager with no behaviour of its own: both constructors pass straight to ViewPager, and the
 * one taking attributes is the one layout inflation uses.
 */
package com.renbevia.slotes.thirdview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager declared in the tab layouts of the cashier and other tabbed screens.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
