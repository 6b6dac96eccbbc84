package com.midano.MaYiLi.Certification.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A picture as ESC/POS raster bytes (GS v 0), ready for PrintService.pl.write.
 */
public class PrintPicture {

    /**
     * Scales bmp to nWidth dots (rounded up to whole bytes), turns each pixel black or white and
     * returns GS v 0 with nMode (0 normal, 1 double width, 2 double height, 3 both).
     */
    public static byte[] POS_PrintBMP(Bitmap bmp, int nWidth, int nMode) {
        int width = (nWidth + 7) / 8 * 8;
        int height = Math.max(1, bmp.getHeight() * width / bmp.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, width, height, true);
        int rowBytes = width / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) (nMode & 0x03);
        data[4] = (byte) (rowBytes % 256);
        data[5] = (byte) (rowBytes / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int p = row[x];
                int gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                if (Color.alpha(p) > 127 && gray < 128) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
