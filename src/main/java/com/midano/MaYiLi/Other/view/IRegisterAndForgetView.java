/*
 * Callbacks receiving string responses to registration, verification, password-change and
 * bank-code requests.
 */
package com.midano.MaYiLi.Other.view;

public interface IRegisterAndForgetView {
    void UpData(String msg);
    void RegisterGoBackMsg(String msg);
    void VerifyInfo(String msg);
    void AlterPWD(String msg);
    void bankCode(String msg);
}
