/*
 * Stand-in for the Bluetooth printer SDK's BarcodeCreater (com.qs.helper.printer): a barcode
 * image drawn with zxing.
 */
package com.qs.helper.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeCreater {

    /** The contents as a black-on-white barcode of that format and size. */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth,
                                        int desiredHeight) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, desiredWidth, desiredHeight);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
