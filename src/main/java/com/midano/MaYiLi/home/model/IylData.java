/*
 * Declares one lookup that takes a JyBean and reports through a listener.
 */
package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

public interface IylData {
    void getJYinfo(JyBean bean, OnDataLoadListener loader);
}
