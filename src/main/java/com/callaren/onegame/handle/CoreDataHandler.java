/*
 * Makes sure a device id is stored in an app file whose name comes from MD5Utils.encrypt of a
 * fixed string. On supported ROMs it also reads an external copy under
 * android/data/rtcn/<package>/; when the app file is empty, it copies that external id in, or
 * creates a new id if neither exists. The one-argument createDeviceId makes a UUID, encrypts it
 * with SecurityUtil.opensslEncrypt and saves it; the two-argument form saves the given value as
 * is. The id found or made is only logged, not returned or written externally.
 */
package com.callaren.onegame.handle;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.onegame.utils.SecurityUtil;
import com.callaren.oneCore.utils.device.UUIDFactory;
import com.callaren.onegame.utils.file.AppFileUtils;
import com.callaren.onegame.utils.security.MD5Utils;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RomUtil;
import com.callaren.sdk.utils.StorageUtil;

import java.io.File;

public class CoreDataHandler {

    private static String fileNameMd5 = MD5Utils.encrypt("r2cndeviceidsavename");

    public static void checkDevice(Activity activity) {
        String id = "";
        // Relative path; for package com.example.game it becomes
        // android/data/rtcn/com.example.game/ followed by fileNameMd5.
        String cText = "android" + File.separator + "data" + File.separator + "rtcn" + File.separator;
        String packageName = activity.getPackageName();
        String externalFilePath = cText + packageName + File.separator + fileNameMd5;
        if (RomUtil.isRomSupported(activity)) {
            /*
             *内部存储读取id
             *内部存储A -> 读取
             *如果涉及到两个id，采用A为主（考虑两个id都存在的情况）
             */
            String idFromExternal = StorageUtil.readExternalText(activity, externalFilePath);
            // The app-file id wins when both exist, so the external copy is used only when this is
            // empty.
            id = AppFileUtils.getContent(activity, fileNameMd5);
            if (TextUtils.isEmpty(id)) {
                if (TextUtils.isEmpty(idFromExternal)) {
                    //如果内部存储（A）中没有， 且外部（B）也没有，生成一个id
                    id = createDeviceId(activity);
                } else {
                    /*
                     * 内部存储没有，但发现外部存储有id，
                     * 那么存储保存id到内部存储（A）
                     */
                    id = createDeviceId(activity, idFromExternal);
                }
            }
        } else {
            //只读取内部存储
            id = AppFileUtils.getContent(activity, fileNameMd5);
        }
        MrLogger.d("CoreDataHandle check: id: " + id);
        // Mainly covers unsupported ROMs, where nothing above creates an id when the app file is
        // empty.
        if (TextUtils.isEmpty(id)) {
            id = createDeviceId(activity);
        }
    }

    public static String createDeviceId(Activity activity) {
        String deviceId = UUIDFactory.generateUUID();
        //加密
        deviceId = SecurityUtil.opensslEncrypt(deviceId, "YOUR_OPENSSL_KEY");
        // The save result is only logged; the id is returned even if it was not stored.
        boolean b = AppFileUtils.saveContent(activity, fileNameMd5, deviceId);
        String message;
        message = b ? "CoreDataHandle save device id to app file successfully" : "CoreDataHandle save device id to app file failed";
        MrLogger.d(message);
        MrLogger.d("CoreDataHandle createDeviceId:" + deviceId);
        return deviceId;
    }

    public static String createDeviceId(Activity activity, String deviceId) {
        boolean b = AppFileUtils.saveContent(activity, fileNameMd5, deviceId);
        String message;
        message = b ? "CoreDataHandle save device id to app file successfully no  createDeviceId" : "CoreDataHandle save device id to app file failed no  createDeviceId";
        MrLogger.d(message);
        MrLogger.d("CoreDataHandle no createDeviceId:" + deviceId);
        return deviceId;
    }
}
