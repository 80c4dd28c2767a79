package com.synerel.housekeeper.gcym.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a picture and saves it where the gallery finds it. */
public class CameraFileUtil {

    /** The picture at url, or null when it cannot be had (call it off the main thread). */
    public static Bitmap returnBitMap(String url) {
        try {
            // A malformed url throws MalformedURLException, an IOException, so it also ends in
            // null.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream gives null when the bytes are not an image, so callers get null
                // there too.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs even when decoding throws, so the stream and connection are always
                // released.
                in.close();
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bitmap as a JPEG into the public Pictures folder and tells the media scanner. */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (context == null || bmp == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name is the time in milliseconds; two saves in the same millisecond write to the
        // same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 keeps the most detail and gives the largest file.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Sent only after the stream is closed, so the scanner sees the complete JPEG.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
