package com.midano.MaYiLi.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shrinks a photo before it is uploaded. */
public class ImageVIewUtil {

    /**
     * Writes a copy of the photo at srcPath, at most 1280 px a side and about sizeKb kilobytes of
     * JPEG, beside it, and returns the copy's path (srcPath itself when it cannot be read).
     */
    public static String resizeNewImgPath(String srcPath, int sizeKb) {
        Bitmap bitmap = ReadImgToBinary2.getBitmap(srcPath, 1280, 1280);
        if (bitmap == null) return srcPath;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > sizeKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(srcPath + "_small.jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return srcPath;
        }
    }
}
