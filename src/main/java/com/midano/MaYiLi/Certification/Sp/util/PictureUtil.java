package com.midano.MaYiLi.Certification.Sp.util;

import android.graphics.Bitmap;

import com.midano.MaYiLi.utils.ReadImgToBinary2;

/** Previews of the certification photos. */
public class PictureUtil {

    /** The photo at path, subsampled to about reqWidth x reqHeight; null if unreadable. */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        return ReadImgToBinary2.getBitmap(path, reqWidth, reqHeight);
    }
}
