package com.callaren.sdk.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded: 27 dp on a density of 3.0 gives 81.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
