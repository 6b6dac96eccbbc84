package com.midano.MaYiLi.Certification.Sp.util;

import java.io.File;

/** Files for the certification photos. */
public class FileUtils {

    /** A new file for the camera to write a photo into (shared storage, covered by the FileProvider paths). */
    public static File createImageFile() {
        return IOUtils.getSavePublicPhotosFile();
    }
}
