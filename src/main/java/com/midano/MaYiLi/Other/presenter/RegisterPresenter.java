package com.midano.MaYiLi.Other.presenter;

import android.os.AsyncTask;

import com.midano.MaYiLi.Other.view.IRegisterAndForgetView;
import com.midano.MaYiLi.entity.RegisterBean;
import com.midano.MaYiLi.utils.HttpHelper;

import java.util.HashMap;

/**
 * Registration and password reset: posts in the background and hands the raw reply (null when
 * the request failed) to the view's callback.
 */
public class RegisterPresenter {
    private static final int CODE = 1, REGISTER = 2, ALTER_PWD = 3, CHECK_CODE = 4;
    private IRegisterAndForgetView view;

    public RegisterPresenter(IRegisterAndForgetView view) {
        this.view = view;
    }

    /** 获取短信验证码 → UpData */
    public void sendCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        new PostTask(CODE, "https://api.pay.example/wkb/account/sendCode").execute(map);
    }

    /** 校验短信验证码 → VerifyInfo */
    public void checkCode(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        new PostTask(CHECK_CODE, "https://api.pay.example/wkb/account/checkCode").execute(map);
    }

    /** 注册, recommendPhone may be empty → RegisterGoBackMsg */
    public void Register(RegisterBean bean, String recommendPhone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", bean.getPhone());
        map.put("password", bean.getPassword());
        map.put("code", bean.getCode());
        map.put("recommendPhone", recommendPhone);
        new PostTask(REGISTER, "https://api.app-service.example/v1/auth/register").execute(map);
    }

    /** 重置密码 → AlterPWD */
    public void AlterPWD(RegisterBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", bean.getPhone());
        map.put("password", bean.getPassword());
        map.put("code", bean.getCode());
        new PostTask(ALTER_PWD, "https://api.pay.example/wkb/account/resetPassword").execute(map);
    }

    class PostTask extends AsyncTask<HashMap<String, String>, Void, String> {
        private int what;
        private String url;

        PostTask(int what, String url) {
            this.what = what;
            this.url = url;
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            return HttpHelper.post(url, params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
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
}
