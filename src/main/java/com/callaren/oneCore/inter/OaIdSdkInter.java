package com.callaren.oneCore.inter;

import android.app.Activity;

/**
 * Initialises the OaId SDK and returns device IDs; both steps take the calling Activity.
 */
public interface OaIdSdkInter {

    /**
     * 初始化OaId SDK
     */
    void init(Activity context);

    /**
     * 获取OaId设备ID
     * @return String
     */
    String getDeviceIds(Activity context);
}
