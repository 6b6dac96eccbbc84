/*
 * Callbacks delivering a parsed login result and a password-change message to the view.
 */
package com.midano.MaYiLi.Other.view;

import com.midano.MaYiLi.Other.model.LoginInfoBean;

public interface ILoginView {
    void getLoginInfo(LoginInfoBean msg);
    void getAlterPwd(String msg);

}
