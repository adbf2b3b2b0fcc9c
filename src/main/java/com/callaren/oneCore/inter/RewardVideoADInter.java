package com.callaren.oneCore.inter;

import java.util.Map;

/**
 * 激励视频回调接口
 */
public interface RewardVideoADInter {
    /**
     * 广告曝光
     */
    void onADExpose();
    /**
     * 广告点击
     */
    void onADClick();
    /**
     * 视频播放完毕
     */
    void onVideoComplete();
    /**
     * 激励发放
     */
    void onReward(Map info);
    /**
     * 广告显示
     */
    void onADShow();
    /**
     * 广告关闭
     */
    void onADClose();
    /**
     * 错误回调
     */
    void onError();
}
