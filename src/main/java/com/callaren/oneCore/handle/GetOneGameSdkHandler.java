/*
 * Creates the SdkApi implementation for a channel by reflection. A static map links channel keys
 * to class names. getSdkApi uses the fixed "mrgame" entry when isExtend is 0, uses the channel
 * from MateData.getMrPlatform when it is 1, and returns null for any other value. Each of the two
 * cases keeps one cached instance, returned from then on whatever channel is later requested. A
 * failed lookup or creation prints its stack trace and leaves the cache null, so null is returned
 * and creation is tried again on the next call.
 */
package com.callaren.oneCore.handle;

import android.app.Activity;

import com.callaren.common.api.SdkApi;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;

import java.util.HashMap;
import java.util.Map;

public class GetOneGameSdkHandler {

    /**
     * Cached instance for isExtend 1; once set, later calls return it even if the platform value
     * changes.
     */
    private static SdkApi newInstanceSdkApiObj;
    /**
     * Cached instance for isExtend 0.
     */
    private static SdkApi newInstanceMrSdkApiObj;
    /**
     * Values are fully qualified class names loaded with Class.forName; a class not packaged in
     * the app gives ClassNotFoundException and a null result.
     */
    private static final Map<String, String> platformMap = new HashMap<>();

    static {
        //将类名放到HashMap中，便于初始化所用
        platformMap.put("mrgame", "com.callaren.sdk.MrSDK");
        platformMap.put("tencent", "com.callaren.ysdk.TencentSdk");
        platformMap.put("qqgame", "com.callaren.qqgamesdk.QQGameSdk");
        platformMap.put("oppo", "com.callaren.opposdk.OppoSdk");
        platformMap.put("opposhop", "com.callaren.opposhopsdk.OppoSdk");
        platformMap.put("rrsp", "com.callaren.rrsdk.RrSdk");
        platformMap.put("vivo", "com.callaren.vivosdk.VivoSdk");
        platformMap.put("vivoshop", "com.callaren.vivoshopsdk.VivoSdk");
        platformMap.put("bilibili", "com.callaren.bilibilisdk.BilibiliSdk");
        platformMap.put("huawei", "com.callaren.hwsdk.HuaweiSdk");
        platformMap.put("xiaomi", "com.callaren.misdk.XiaomiSdk");
        platformMap.put("baidu", "com.callaren.baidu.MrBaiduSdk");
        platformMap.put("qihoo", "com.callaren.qihoosdk.QihooSdk");
        platformMap.put("game9377", "com.callaren.game9377.GameSdk");
        platformMap.put("tanwan", "com.callaren.tanwan.TanwanSdk");
        platformMap.put("meizu", "com.callaren.meizu.MeizuSdk");
        platformMap.put("uc", "com.callaren.ucgamesdk.UCGameSdk");
        platformMap.put("game4399", "com.callaren.game4399.Game4399Sdk");
        platformMap.put("gionee", "com.callaren.gioneesdk.GioneeSdk");
        platformMap.put("nubia", "com.callaren.nubiasdk.NuBia");
        platformMap.put("lenovo", "com.callaren.lenovo.LenovoSdk");
        platformMap.put("nsdk", "com.callaren.nsdk.MrNSdk");
        platformMap.put("yunji", "com.callaren.yunjisdk.YunJiSdk");
        platformMap.put("xingyou", "com.callaren.xingyousdk.XingYouSdk");
        platformMap.put("xmlcapp", "com.callaren.hmsdk.OneHmSdk");
    }

    /**
     * 反射创建第三方渠道SdkApi实例，只创建一次
     *
     * @param className
     * @param <T>       泛型
     * @return SdkApi
     */
    private static <T extends SdkApi> T getGameSdkApi(String channel, String className) {
        if (newInstanceSdkApiObj == null) {
            Class newSdkApiClass = null;
            try {
                newSdkApiClass = Class.forName(className);
                newInstanceSdkApiObj = (SdkApi) newSdkApiClass.newInstance();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return (T) newInstanceSdkApiObj;
    }

    /**
     * 反射创建默认渠道SdkApi实例，只创建一次
     *
     * @param className
     * @param <T>       泛型
     * @return SdkApi
     */
    private static <T extends SdkApi> T getGameSdkApiMr(String channel, String className) {
        if (newInstanceMrSdkApiObj == null) {
            Class newSdkApiClass = null;
            try {
                newSdkApiClass = Class.forName(className);
                newInstanceMrSdkApiObj = (SdkApi) newSdkApiClass.newInstance();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return (T) newInstanceMrSdkApiObj;
    }

    /**
     * Example: isExtend 1 with platform "huawei" loads com.callaren.hwsdk.HuaweiSdk. A platform
     * with no map entry gives a null class name, and Class.forName(null) throws
     * NullPointerException, which the generic catch handles, so null is returned.
     */
    public static SdkApi getSdkApi(Activity activity, int isExtend) {
        SdkApi sdkapi = null;
        if (isExtend == 0) {
            String channel = "mrgame";
            String className = platformMap.get(channel);
            OneLogger.d("GetOneGameSdkHandler", "默认渠道:" + className, "safe");
            sdkapi = getGameSdkApiMr(channel, className);
        } else if (isExtend == 1) {
            String channel = MateData.getMrPlatform(activity);
            String className = platformMap.get(channel);
            OneLogger.d("GetOneGameSdkHandler", "第三方渠道:" + className, "safe");
            sdkapi = getGameSdkApi(channel, className);
        }
        return sdkapi;
    }
}
