/*
 * Empty holder base: both constructors do nothing and ignore any view given, so each subclass
 * keeps its own view references.
 */
package com.midano.MaYiLi.adapter;

import android.view.View;

public class ViewHolder {
    public ViewHolder(View view) {

    }
    public ViewHolder(){

    }
}
