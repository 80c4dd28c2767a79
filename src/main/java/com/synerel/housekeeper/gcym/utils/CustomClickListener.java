package com.synerel.housekeeper.gcym.utils;

import android.os.SystemClock;
import android.view.View;

/** Tells a single tap from a repeat within a second of the last accepted one. */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long FAST_INTERVAL = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no tap accepted yet. Rejected taps leave the clock alone: taps at 0, 0.6 and
        // 1.2 s accept the first and the third. A gap of exactly 1000 ms counts as fast.
        if (lastClickTime == 0 || now - lastClickTime > FAST_INTERVAL) {
            lastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
