/*
 * Callback a view implements to receive member info as MemberInfoBean.
 */
package com.midano.MaYiLi.home.view;

import com.midano.MaYiLi.home.model.MemberInfoBean;

public interface IUpgradeView {
    void UpgradeInfo(MemberInfoBean memberDetailsBean);
}
