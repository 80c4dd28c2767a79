/*
 * Follows the AlertDialog pattern with one button. builder() must run before setContent,
 * setPositiveButton or show, because it creates the views and the dialog they use. The dialog is
 * not cancelable, so only the button closes it, and only after setPositiveButton has given it a
 * listener. The setters return nothing, so calls do not chain.
 */
package com.synerel.housekeeper.gcym.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.R;

/** A title, a message and one button, which runs its listener and closes the dialog. */
public class OneButtonAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnPos;

    public OneButtonAlertDialog(Context context) {
        this.context = context;
    }

    public OneButtonAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_button, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        btnPos = (TextView) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return this;
    }

    public void setContent(String title, String msg, String btnText) {
        txtTitle.setText(title);
        txtMsg.setText(msg);
        btnPos.setText(btnText);
    }

    public void setPositiveButton(final View.OnClickListener listener) {
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and a null listener throws here and leaves the
                // dialog open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
