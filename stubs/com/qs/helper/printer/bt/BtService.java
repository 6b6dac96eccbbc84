/*
 * Stand-in for the Bluetooth printer SDK's BtService (com.qs.helper.printer.bt), the connection
 * to a Bluetooth receipt printer. There is no printer here: Bluetooth counts as on, connect(mac)
 * "connects" to any valid address (state handler: what 1, arg1 2 connecting then 6 connected;
 * arg1 5 failed for an invalid address), getState() is 3 while connected, scan() finds one
 * printer (device handler: what 1, obj Device) at the address in the system property
 * "mayili.printer" (default 00:11:22:33:44:55). While connected, every byte written and every
 * image printed is kept in order: getWritten(), getPrintedImages(), clearPrinted().
 */
package com.qs.helper.printer.bt;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.qs.helper.printer.Device;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BtService {

    private static final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private static final List<Bitmap> printedImages = new ArrayList<>();

    private final Handler stateHandler;
    private final Handler deviceHandler;
    private int state;

    public BtService(Context context, Handler stateHandler, Handler deviceHandler) {
        this.stateHandler = stateHandler;
        this.deviceHandler = deviceHandler;
    }

    /** Whether Bluetooth is on. */
    public boolean IsOpen() {
        return true;
    }

    /** 3 while connected, else 0. */
    public int getState() {
        return state;
    }

    public void connect(String address) {
        report(2);
        if (address != null && BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
            state = 3;
            report(6);
        } else {
            state = 0;
            report(5);
        }
    }

    private void report(int state) {
        if (stateHandler != null) {
            stateHandler.obtainMessage(1, state, -1).sendToTarget();
        }
    }

    /** Finds the stand-in printer. */
    public void scan() {
        if (deviceHandler != null) {
            Device device = new Device("BT Printer", System.getProperty("mayili.printer", "00:11:22:33:44:55"));
            deviceHandler.obtainMessage(1, device).sendToTarget();
        }
    }

    public void write(byte[] data) {
        if (state == 3 && data != null) {
            synchronized (written) {
                written.write(data, 0, data.length);
            }
            Log.i("BtService", "printed " + data.length + " bytes");
        }
    }

    public void printImage(Bitmap bitmap) {
        if (state == 3 && bitmap != null) {
            synchronized (written) {
                printedImages.add(bitmap);
            }
            Log.i("BtService", "printed image " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }

    /** All bytes written to a connected printer so far, in order. */
    public static byte[] getWritten() {
        synchronized (written) {
            return written.toByteArray();
        }
    }

    /** All images printed on a connected printer so far, in order. */
    public static List<Bitmap> getPrintedImages() {
        synchronized (written) {
            return new ArrayList<>(printedImages);
        }
    }

    public static void clearPrinted() {
        synchronized (written) {
            written.reset();
            printedImages.clear();
        }
    }
}
