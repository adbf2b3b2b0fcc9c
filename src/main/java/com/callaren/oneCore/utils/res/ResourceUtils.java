/*
 * Resolves a resource id by name and type in the app's own package, returning 0 when the name is
 * not defined.
 */
package com.callaren.oneCore.utils.res;

import android.content.Context;

public class ResourceUtils {
    public static int getResource(Context context, String name, String group) {
        return context.getResources().getIdentifier(name, group, context.getPackageName());
    }
}
