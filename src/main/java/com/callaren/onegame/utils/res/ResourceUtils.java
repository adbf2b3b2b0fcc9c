/*
 * Looks up a resource id by name and type in the app's own package; getIdentifier returns 0 when
 * nothing matches.
 */
package com.callaren.onegame.utils.res;

import android.content.Context;

/**
 * 资源工具类
 *             以获取资源id
 */
public class ResourceUtils {
    public static int getResource(Context context,String name,String type){
        return context.getResources().getIdentifier(name,type,context.getPackageName());
    }
}
