/*
 * Callback a view implements to receive banner data as BannerBean.
 */
package com.midano.MaYiLi.home.view;

import com.midano.MaYiLi.home.model.BannerBean;

public interface IBannerView {
    void getBannerData(BannerBean bannerBean);
}
