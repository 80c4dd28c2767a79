/*
 * The layout is set in the constructor, so the picture and button views can be fetched right away.
 * setImageRe loads a URL into the picture through Glide. Callers wire close, save and send by
 * taking those views from the getters and setting their listeners.
 */
package com.synerel.housekeeper.gcym.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.gcym.R;

/** Shows a picture (the member's QR code) with close, save and send-to-a-friend buttons. */
public class DialogPicture extends Dialog {
    private ImageView image_pic;
    private ImageView image_close;
    private Button button_keeppic;
    private Button button_sendfriend;

    public DialogPicture(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_picture);
        image_pic = (ImageView) findViewById(R.id.image_pic);
        image_close = (ImageView) findViewById(R.id.image_close);
        button_keeppic = (Button) findViewById(R.id.button_keeppic);
        button_sendfriend = (Button) findViewById(R.id.button_sendfriend);
    }

    public void setImageRe(String url) {
        // Glide loads asynchronously, tied to the dialog's context, so the picture appears only
        // when loading finishes.
        Glide.with(getContext()).load(url).into(image_pic);
    }

    public ImageView getImage_close() {
        return image_close;
    }

    public Button getButton_keeppic() {
        return button_keeppic;
    }

    public Button getButton_sendfriend() {
        return button_sendfriend;
    }
}
