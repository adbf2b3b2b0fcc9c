// Stand-in for the Bytedance conversion SDK (com.bytedance.ads.convert), a Kotlin object reached
// through INSTANCE, which cannot be had here: it keeps what it is told and does nothing else. Only
// the members the app calls are present.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

public class BDConvert {

    public static final BDConvert INSTANCE = new BDConvert();

    public Context context;
    public Activity activity;

    private BDConvert() {
    }

    public void init(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
