/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the
 * settings of a location request (taken and dropped; the stand-in's fix does not depend on them).
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedAddress(boolean need) {
    }
}
