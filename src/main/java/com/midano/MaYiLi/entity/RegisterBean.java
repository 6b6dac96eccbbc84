package com.midano.MaYiLi.entity;

/** What RegisterPresenter sends to set a password: the phone, the new password and the SMS code. */
public class RegisterBean {
    private String phone;
    private String password;
    private String code;

    public RegisterBean(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    public String getPhone() { return phone; }
    public String getPassword() { return password; }
    public String getCode() { return code; }
}
