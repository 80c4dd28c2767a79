/*
 * Shows only a default ProgressBar spinner. Its content is set in onCreate, which runs the first
 * time the dialog is shown.
 */
package com.synerel.housekeeper.gcym.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/** A progress dialog with no buttons. */
public class NoButtonDialog extends Dialog {
    public NoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // Outside touches do not close it, but the back key still cancels it unless the caller
        // also calls setCancelable(false).
        setCanceledOnTouchOutside(false);
    }
}
