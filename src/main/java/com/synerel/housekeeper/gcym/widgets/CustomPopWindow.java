/*
 * Holds the settings for a PopupWindow. PopupWindowBuilder writes them straight into a fresh
 * CustomPopWindow's fields, and create() builds the PopupWindow from them. showAsDropDown and
 * dissmiss act only after create(); before that they do nothing.
 */
package com.synerel.housekeeper.gcym.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow built through PopupWindowBuilder.
 */
public class CustomPopWindow {

    private View mContentView;
    private int mWidth;
    private int mHeight;
    /**
     * -1 means no animation style was set, so the PopupWindow keeps its default.
     */
    private int mAnimationStyle = -1;
    private boolean mTouchable = true;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private PopupWindow mPopupWindow;

    private CustomPopWindow() {
    }

    private CustomPopWindow build() {
        // Width and height stay 0 unless size() was called.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setTouchable(mTouchable);
        mPopupWindow.setFocusable(mFocusable);
        // A background is needed for outside touches to dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // Returning this lets create() hand back the configured wrapper in one expression.
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        // mPopupWindow is null only before create(), so a call made earlier is ignored instead of
        // throwing.
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow();
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            mCustomPopWindow.mTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mCustomPopWindow.mOutsideTouchable = dismiss;
            return this;
        }

        /**
         * Each call builds a new PopupWindow on the same CustomPopWindow and replaces the
         * reference to any earlier one.
         */
        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
