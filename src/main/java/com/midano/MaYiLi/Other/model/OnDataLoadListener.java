package com.midano.MaYiLi.Other.model;

/**
 * Callback of the data models: onSuccess gets the reply body, onFailure a message when there
 * is no reply.
 */
public interface OnDataLoadListener {
    void onSuccess(String json);

    void onFailure(String message);
}
