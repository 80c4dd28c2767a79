package com.synerel.housekeeper.gcym.callback;

import android.view.View;

/**
 * Cart row +/− taps: type 1 is minus, 2 is plus; cartnum is the count shown.
 */
public interface OnClickAddCloseListenter {
    /**
     * Implementations branch on type, so a value other than 1 or 2 matches neither button.
     */
    void onItemClick(View v, int type, int position, int cartnum);
}
