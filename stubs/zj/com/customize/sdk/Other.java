/*
 * Stand-in for the printer SDK's Other (zj.com.customize.sdk): byte helpers for ESC/POS commands.
 */
package zj.com.customize.sdk;

import java.io.ByteArrayOutputStream;

public class Other {

    /** The arrays joined in order. */
    public static byte[] byteArraysToBytes(byte[][] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : data) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
