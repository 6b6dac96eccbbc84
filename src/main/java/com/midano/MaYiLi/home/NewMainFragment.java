package com.midano.MaYiLi.home;

import android.os.Bundle;

import com.midano.MaYiLi.BaseFragment;
import com.midano.MaYiLi.Other.model.LoginInfoBean;

/**
 * The home tab of MainActivity: the account of the host's "loginInfo" extra becomes the login
 * that the fragments share (BaseFragment.bean).
 */
public class NewMainFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
    }
}
