/*
 * Callback a view implements to receive video data as VideoBean.
 */
package com.midano.MaYiLi.home.view;

import com.midano.MaYiLi.home.model.VideoBean;

public interface IVideoView {
    void getVideoBack(VideoBean videoBean);
}
