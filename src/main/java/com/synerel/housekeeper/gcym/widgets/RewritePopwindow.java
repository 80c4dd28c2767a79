/*
 * Inflates the share layout into a popup as wide as the window and as tall as its content. The two
 * share items call the caller's listener, and cancel only dismisses. The constructor dims the
 * activity to half alpha and shows the popup at the bottom right away. The dismiss listener
 * restores full alpha however the popup closes.
 */
package com.synerel.housekeeper.gcym.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.synerel.housekeeper.gcym.R;

/** The share sheet (WeChat friend / moments), shown at the bottom over a dimmed screen as soon as it is made. */
public class RewritePopwindow extends PopupWindow {

    public RewritePopwindow(final Activity context, View.OnClickListener itemsOnClick, int type) {
        // The final true makes the popup focusable, so it receives the back key.
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.share_friend).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.share_moments).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent background, as a PopupWindow on older platforms needs one before outside
        // touches or back will dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1.0f);
            }
        });
        backgroundAlpha(context, 0.5f);
        // The decor view supplies the activity window's token, so the activity must already be
        // attached to its window.
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Dims (alpha below 1) or restores the activity's window behind the sheet. */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
