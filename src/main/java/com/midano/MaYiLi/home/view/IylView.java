/*
 * Callback a view implements to receive a single string result.
 */
package com.midano.MaYiLi.home.view;

public interface IylView {
    void backinfo(String string);
}
