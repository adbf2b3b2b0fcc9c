/*
 * Reads configuration strings from the app's manifest metadata: each static getter passes one
 * fixed key name and the caller's Context to MetaDataUtils.getMetadataByName and returns the
 * result unchanged. Nothing is cached, parsed or defaulted here, so values that look numeric or
 * like flags arrive as raw strings for the caller to interpret. Key names must match the manifest
 * entries exactly, including mixed-case ones such as Mr_ADID and PAPA_APP_PmId.
 */
package com.callaren.oneCore.dataStorage.mate;

import android.content.Context;

import com.callaren.oneCore.utils.MetaDataUtils;

public class MateData {

    /**
     * 获取百度监测的SecretKey
     */
    public static String getBaiduSecretKey(Context context) {
        String metadataByName = MetaDataUtils.getMetadataByName(context, "BAI_DU_SECRET_KEY");
        return metadataByName;
    }

    /**
     * 获取百度监测的setId
     */
    public static String getBaiduSetId(Context context) {
        String metadataByName = MetaDataUtils.getMetadataByName(context, "BAI_DU_SET_ID");
        return metadataByName;
    }

    /**
     * 获取热云的AppKey
     */
    public static String getReYunAppKey(Context context) {
        return MetaDataUtils.getMetadataByName(context, "REYUN_APP_KEY");
    }

    /**
     * Returns the value under REYUN_CHANNEL_ID as is, with no validation or fallback, like every
     * getter here.
     */
    public static String getReYunChannelId(Context context) {
        return MetaDataUtils.getMetadataByName(context, "REYUN_CHANNEL_ID");
    }


    /**
     * 获取Gdt的UserActionSetId
     */
    public static String getGdtUserActionSetId(Context context) {
        String metadataByName = MetaDataUtils.getMetadataByName(context, "GDT_USER_ACTION_SET_ID");
        return metadataByName;
    }

    /**
     * 获取广点通的密钥
     */
    public static String getGdtAppSecretKey(Context context) {
        String metadataByName = MetaDataUtils.getMetadataByName(context, "GDT_APP_SECRET_KEY");
        return metadataByName;
    }

    /**
     * 获取广点通支付权重
     */
    public static String getPayWeights(Context context) {
        // The weights come back as one unparsed string; splitting them or converting them to
        // numbers is left to the caller.
        String metadataByName = MetaDataUtils.getMetadataByName(context, "GDT_PAY_WEIGHTS");
        return metadataByName;
    }

    /**
     * 广告平台id
     */
    public static String getMrAdId(Context context) {
        // The key mixes upper and lower case, and Bundle keys are case-sensitive, so the manifest
        // entry must use exactly this spelling.
        return MetaDataUtils.getMetadataByName(context, "Mr_ADID");
    }

    /**
     * 默认广告sdk
     */
    public static String getMrAdSdkName(Context context) {
        return MetaDataUtils.getMetadataByName(context, "Mr_ADSDK_NAME");
    }

    /**
     * 默认广告平台
     */
    public static String getMrPlatform(Context context) {
        return MetaDataUtils.getMetadataByName(context, "Mr_PLATFORM");
    }

    /**
     * 默认gameId
     */
    public static String getMrGameId(Context context) {
        return MetaDataUtils.getMetadataByName(context, "Mr_GAME_ID");
    }

    /**
     * 获取头条的AppId
     */
    public static String getTouTiaoAppId(Context context) {
        return MetaDataUtils.getMetadataByName(context, "TOU_TIAO_APP_ID");
    }

    /**
     * 关闭启动页面弹框的判断条件
     */
    public static String getCloseSplashDialog(Context context) {
        // Returned as a string rather than a boolean, so the caller decides which value means the
        // splash dialog is closed.
        return MetaDataUtils.getMetadataByName(context, "CLOSE_SPLASH_DIALOG");
    }

    /**
     * PAPA的PmId
     */
    public static String getPapaAppPmId(Context context){
        return MetaDataUtils.getMetadataByName(context, "PAPA_APP_PmId");
    }

    /**
     * PAPA的SecretKey
     */
    public static String getPapaAppSecretKey(Context context){
        return MetaDataUtils.getMetadataByName(context, "PAPA_APP_SecretKey");
    }
}
