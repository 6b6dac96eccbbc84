/*
 * Stand-in for the Bluetooth printer SDK's Device (com.qs.helper.printer): a printer found by a
 * scan.
 */
package com.qs.helper.printer;

public class Device {

    public String deviceName;
    public String deviceAddress;

    public Device(String deviceName, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }
}
