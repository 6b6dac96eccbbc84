/*
 * Each public method fills a form map and calls post with a request code. post runs a PostTask
 * whose callback calls deliver, which uses that code to pick one view callback. The code travels
 * in the final what captured by each listener, so several requests can run at once and each reply
 * still reaches its own callback. A failed request delivers null in place of the reply body.
 */
package com.midano.MaYiLi.Other.presenter;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.Other.view.IRegisterAndForgetView;
import com.midano.MaYiLi.entity.RegisterBean;
import com.midano.MaYiLi.utils.PostTask;

import java.util.HashMap;

/**
 * Registration and password reset: posts in the background and hands the raw reply (null when
 * the request failed) to the view's callback.
 */
public class RegisterPresenter {
    /**
     * These request codes are chosen by the public methods and matched in deliver, so each must
     * stay distinct.
     */
    private static final int CODE = 1, REGISTER = 2, ALTER_PWD = 3, CHECK_CODE = 4;
    private IRegisterAndForgetView view;

    public RegisterPresenter(IRegisterAndForgetView view) {
        this.view = view;
    }

    /** 获取短信验证码 → UpData */
    public void sendCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        post(CODE, "https://api.pay.example/wkb/account/sendCode", map);
    }

    /** 校验短信验证码 → VerifyInfo */
    public void checkCode(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        post(CHECK_CODE, "https://api.pay.example/wkb/account/checkCode", map);
    }

    /** 注册, recommendPhone may be empty → RegisterGoBackMsg */
    public void Register(RegisterBean bean, String recommendPhone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", bean.getPhone());
        map.put("password", bean.getPassword());
        map.put("code", bean.getCode());
        // Put in as given, so an empty string is posted as an empty field.
        map.put("recommendPhone", recommendPhone);
        post(REGISTER, "https://api.app-service.example/v1/auth/register", map);
    }

    /** 重置密码 → AlterPWD */
    public void AlterPWD(RegisterBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", bean.getPhone());
        map.put("password", bean.getPassword());
        map.put("code", bean.getCode());
        post(ALTER_PWD, "https://api.pay.example/wkb/account/resetPassword", map);
    }

    /**
     * Returns at once; the view hears back later through deliver.
     */
    private void post(final int what, String url, HashMap<String, String> map) {
        new PostTask(url, new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                deliver(what, json);
            }

            @Override
            public void onFailure(String message) {
                deliver(what, null);
            }
        }).execute(map);
    }

    /**
     * A what value outside the four codes is dropped without any callback.
     */
    private void deliver(int what, String s) {
        switch (what) {
            case CODE:
                view.UpData(s);
                break;
            case CHECK_CODE:
                view.VerifyInfo(s);
                break;
            case REGISTER:
                view.RegisterGoBackMsg(s);
                break;
            case ALTER_PWD:
                view.AlterPWD(s);
                break;
        }
    }
}
