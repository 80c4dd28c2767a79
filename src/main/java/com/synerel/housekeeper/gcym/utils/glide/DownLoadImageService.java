/*
 * Loads the url through Glide at full size, writes the bitmap as a JPEG into the public Pictures
 * folder under a millisecond timestamp name, then reports through the callback.
 */
package com.synerel.housekeeper.gcym.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;

/** Fetches an image with Glide and saves it to the pictures folder; run it off the main thread. */
public class DownLoadImageService implements Runnable {
    private final Context context;
    private final String url;
    private final ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // get() blocks until Glide finishes, which is why run() has to stay off the main
            // thread.
            Bitmap bitmap = Glide.with(context).load(url).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Called on the thread that ran run(), not the main thread.
            callBack.onDownLoadSuccess(bitmap);
        } catch (Exception e) {
            // Any exception, from loading, file creation or writing, ends here with no details
            // passed on.
            callBack.onDownLoadFailed();
        }
    }
}
