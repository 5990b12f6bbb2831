/*
 * Adds only a public field to ViewPager; the two-argument constructor is the one layout inflation
 * calls, so the pager can be declared in XML.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewers' pager (R.layout.photo_main).
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The page view that keeps touches for itself; the viewers clear it when a page is selected.
     */
    public View d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
