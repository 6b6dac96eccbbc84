/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the
 * settings of a location request (kept; the stand-in's fix does not depend on them).
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String coorType = "gcj02";
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private boolean isNeedLocationDescribe;
    private boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }
}
