/*
 * A Gson-mapped, serializable holder for one set of time-range statistics. It covers six ranges
 * keyed 0to4, 4to8, 8to12, 12to16, 16to20 and 20to24, each with a double under its "moy" key and
 * an int under its "num" key, plus a maxtime string. The fields are only read and written through
 * plain getters and setters, and nothing here computes or checks them.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayDateBean implements Serializable {
    private String maxtime;

    public String getMaxtime() {
        return maxtime;
    }

    public void setMaxtime(String maxtime) {
        this.maxtime = maxtime;
    }

    @SerializedName("8to12moy")
    private double _$8to12moy;
    @SerializedName("0to4moy")
    private double _$0to4moy;
    @SerializedName("4to8num")
    private int _$4to8num;
    @SerializedName("12to16moy")
    private double _$12to16moy;
    @SerializedName("4to8moy")
    private double _$4to8moy;
    @SerializedName("8to12num")
    private int _$8to12num;
    @SerializedName("16to20num")
    private int _$16to20num;
    @SerializedName("0to4num")
    private int _$0to4num;
    @SerializedName("12to16num")
    private int _$12to16num;
    @SerializedName("20to24moy")
    private double _$20to24moy;
    @SerializedName("16to20moy")
    private double _$16to20moy;
    @SerializedName("20to24num")
    private int _$20to24num;

    /**
     * When a key is missing from the JSON, the matching getter returns the primitive default 0 or
     * 0.0, so a range with no data cannot be told apart from one reported as zero.
     */
    public double get_$0to4moy() {
        return _$0to4moy;
    }

    public void set_$0to4moy(double _$0to4moy) {
        this._$0to4moy = _$0to4moy;
    }

    public int get_$0to4num() {
        return _$0to4num;
    }

    public void set_$0to4num(int _$0to4num) {
        this._$0to4num = _$0to4num;
    }

    public double get_$12to16moy() {
        return _$12to16moy;
    }

    public void set_$12to16moy(double _$12to16moy) {
        this._$12to16moy = _$12to16moy;
    }

    public int get_$12to16num() {
        return _$12to16num;
    }

    public void set_$12to16num(int _$12to16num) {
        this._$12to16num = _$12to16num;
    }

    public double get_$16to20moy() {
        return _$16to20moy;
    }

    public void set_$16to20moy(double _$16to20moy) {
        this._$16to20moy = _$16to20moy;
    }

    public int get_$16to20num() {
        return _$16to20num;
    }

    public void set_$16to20num(int _$16to20num) {
        this._$16to20num = _$16to20num;
    }

    public double get_$20to24moy() {
        return _$20to24moy;
    }

    public void set_$20to24moy(double _$20to24moy) {
        this._$20to24moy = _$20to24moy;
    }

    public int get_$20to24num() {
        return _$20to24num;
    }

    public void set_$20to24num(int _$20to24num) {
        this._$20to24num = _$20to24num;
    }

    public double get_$4to8moy() {
        return _$4to8moy;
    }

    public void set_$4to8moy(double _$4to8moy) {
        this._$4to8moy = _$4to8moy;
    }

    public int get_$4to8num() {
        return _$4to8num;
    }

    public void set_$4to8num(int _$4to8num) {
        this._$4to8num = _$4to8num;
    }

    public double get_$8to12moy() {
        return _$8to12moy;
    }

    public void set_$8to12moy(double _$8to12moy) {
        this._$8to12moy = _$8to12moy;
    }

    public int get_$8to12num() {
        return _$8to12num;
    }

    public void set_$8to12num(int _$8to12num) {
        this._$8to12num = _$8to12num;
    }
}
