/*
 * Three string callbacks a view implements; NewPayCodeActivity leaves all three empty.
 */
package com.midano.MaYiLi.home.view;

public interface IMainFgView {
    void getWXInfo(String string);

    void getZFBInfo(String string);

    void getKJInfo(String string);
}
