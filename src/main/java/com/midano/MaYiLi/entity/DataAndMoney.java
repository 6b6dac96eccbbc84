/*
 * Serializable value holder pairing a days label kept as text with an int count and a double
 * amount; it has no logic, and unset fields read as null, 0 and 0.0.
 */
package com.midano.MaYiLi.entity;

import java.io.Serializable;

public class DataAndMoney implements Serializable {
    private String days;
    private int num;
    private double moy;

    public double getMoy() {
        return moy;
    }

    public void setMoy(double moy) {
        this.moy = moy;
    }

    public String getDays() {
        return days;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setDays(String days) {

        this.days = days;
    }

}
