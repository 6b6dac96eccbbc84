/*
 * Callback a view implements to receive gallery data as NewGalleryBean.
 */
package com.midano.MaYiLi.home.view;

import com.midano.MaYiLi.entity.NewGalleryBean;

public interface IGalleryView {
    void UpdateGalleryInfo(NewGalleryBean newGalleryBean);
}
