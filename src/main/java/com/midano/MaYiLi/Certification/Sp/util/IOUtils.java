/*
 * Hands out paths for new JPEG photos in a fixed folder, APP_NAME plus "/Pic/PublicPhoto", under
 * the external storage root.
 */
package com.midano.MaYiLi.Certification.Sp.util;

import android.os.Environment;

import java.io.File;

public class IOUtils {

    public static final String APP_NAME = "baby";

    private static final File HAPPY_FACE_EXT_DIR = new File(
            Environment.getExternalStorageDirectory() + "/" + APP_NAME);

    private static final File HAPPY_FACE_EXT_DIR_FOT_PUBLIC_PHOTOS = new File(
            HAPPY_FACE_EXT_DIR, "/Pic/PublicPhoto");

    public static File getSavePublicPhotosFile() {
        if (!HAPPY_FACE_EXT_DIR_FOT_PUBLIC_PHOTOS.exists()) {
            HAPPY_FACE_EXT_DIR_FOT_PUBLIC_PHOTOS.mkdirs();
        }
        // Names come from the current millisecond, e.g. 1500000000000.jpg. The folder is made if
        // absent, but the file itself is not created here.
        return new File(HAPPY_FACE_EXT_DIR_FOT_PUBLIC_PHOTOS, System
                .currentTimeMillis()
                + ".jpg");
    }
}
