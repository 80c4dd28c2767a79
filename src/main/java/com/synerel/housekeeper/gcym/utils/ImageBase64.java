/*
 * Converts images to and from Base64 text. getImageStr encodes a file's bytes unchanged, while
 * getImageStr1 decodes the image and re-encodes it as JPEG at quality 50, which shrinks it but
 * loses detail. decoder writes decoded bytes to a file and loads a Drawable from it. All of them
 * use Base64.DEFAULT, which wraps output lines, so sender and receiver need compatible flags.
 */
package com.synerel.housekeeper.gcym.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageBase64 {

    /**
     * @param imgFile 图片的绝对地址
     * @return Base64, or null when the file cannot be read
     */

    public static String getImageStr(String imgFile) {
        byte[] data = null;
        try {
            InputStream in = new FileInputStream(imgFile);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String getImageStr1(String pathName) {
        Bitmap bm = BitmapFactory.decodeFile(pathName);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG keeps no transparency, so a PNG's alpha channel is lost here.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imgbytes = baos.toByteArray();
        return Base64.encodeToString(imgbytes, Base64.DEFAULT);
    }

    /**
     * @param img Base64字符串
     * @return Base64转Drawable
     */

    public static Drawable decoder(String img) {
        if (img == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(img, Base64.DEFAULT);
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] < 0) {//调整异常数据
                    bytes[i] += 256;
                }
            }
            // The path is fixed, so each call overwrites the previous 222.jpg in the public
            // Pictures folder. Writing there needs storage access, and any failure returns null.
            String fileurl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsoluteFile() + "/222.jpg";

            OutputStream out = new FileOutputStream(fileurl);
            out.write(bytes);
            out.flush();
            out.close();
            return Drawable.createFromPath(fileurl);
        } catch (Exception e) {
            return null;
        }

    }

}
