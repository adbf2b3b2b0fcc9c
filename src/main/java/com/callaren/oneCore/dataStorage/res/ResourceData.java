/*
 * Resolves the splash dialog's layout id by resource name at runtime through ResourceUtils, not
 * from a compiled R constant.
 */
package com.callaren.oneCore.dataStorage.res;

import android.content.Context;

import com.callaren.oneCore.utils.res.ResourceUtils;

public class ResourceData {
    /**
     * 获取闪屏布局界面的id
     */
    public static int getMrSplashDialogLayoutId(Context context) {
        return ResourceUtils.getResource(context, "one_splash_dialog_layout", "layout");
    }
}
