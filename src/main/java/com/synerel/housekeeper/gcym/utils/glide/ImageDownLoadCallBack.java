/*
 * Receives a download's outcome: a Bitmap or File on success, or a failure notice.
 */
package com.synerel.housekeeper.gcym.utils.glide;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadSuccess(File file);

    void onDownLoadFailed();
}
