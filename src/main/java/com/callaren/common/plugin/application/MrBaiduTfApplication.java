/*
 * On application start, reads a set id and secret key from MateData and initializes BaiduAction
 * with them.
 */
package com.callaren.common.plugin.application;

import android.app.Application;

import com.baidu.mobads.action.BaiduAction;
import com.callaren.oneCore.dataStorage.mate.MateData;

/**
 * 功能描述：百度转化上报初始化
 */
public class MrBaiduTfApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        String baiduSetId = MateData.getBaiduSetId(getApplicationContext());
        String baiduSecretKey = MateData.getBaiduSecretKey(getApplicationContext());
        // The set id is trimmed and then parsed as a long, so it must be a decimal number string;
        // surrounding whitespace is accepted.
        BaiduAction.init(getApplicationContext(), Long.parseLong(baiduSetId.trim()), baiduSecretKey);
    }
}
