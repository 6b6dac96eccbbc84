package com.midano.MaYiLi.home.model;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;

/**
 * The no-argument overload queries upgrade options; the overload taking type performs an upgrade.
 */
public interface IUpgradeData {
    /**
     * 获取升级查询数据
     * @param loader
     */
    void getUpgradeInfo(OnDataLoadListener loader);

    /**
     * 升级操作
     * @param type
     * @param loader
     */
    void getUpgradeInfo(String type, OnDataLoadListener loader);
}
