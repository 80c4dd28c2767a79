// Stand-in for RollViewPager (com.jude.rollviewpager), written from the app's callers.
package com.jude.rollviewpager;

/**
 * Page indicator of a {@link RollPagerView}. An implementation that is a View is placed along the
 * bottom edge of the pager.
 */
public interface HintView {

    /** The banner now has this many real pages; the first is current. */
    void initView(int length);

    /** The real page now shown, 0 .. length - 1. */
    void setCurrent(int current);
}
