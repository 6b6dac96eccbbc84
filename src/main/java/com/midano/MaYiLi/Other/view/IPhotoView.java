/*
 * Callbacks for photo upload results, the uploaded path, and head-photo uploads.
 */
package com.midano.MaYiLi.Other.view;

public interface IPhotoView {
    void UpPhoto(String msg, int UpType);

    void UpPhotoPath(String path);

    void UpPhotoHead(String msg);


}
