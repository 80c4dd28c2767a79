// Stand-in for RollViewPager (com.jude.rollviewpager), written from the app's callers.
package com.jude.rollviewpager;

public interface OnItemClickListener {

    /** A tap on the banner; position is the real (not looped) page. */
    void onItemClick(int position);
}
