/*
 * Stand-in for AndroidPicker's area entity (cn.qqtheme.framework.entity): a name, the common part
 * of Province, City and County (Gson fills the field from the address data).
 */
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
