package com.midano.MaYiLi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Reads a photo file scaled down for a view or an upload. */
public class ReadImgToBinary2 {

    /** The picture at path, subsampled to about width x height (as it is when they are not known); null if unreadable. */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** bitmap (or, when it is null, the picture at path) as base64 JPEG text; format is unused ("jpg"). */
    public static String imgToBase64(String path, int width, int height, Bitmap bitmap, String format) {
        if (bitmap == null) bitmap = getBitmap(path, width, height);
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
