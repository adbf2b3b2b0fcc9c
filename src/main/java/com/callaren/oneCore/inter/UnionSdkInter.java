/*
 * Declares SDK setup from an app ID and opening a reward on an Activity.
 */
package com.callaren.oneCore.inter;

import android.app.Activity;

public interface UnionSdkInter {

    void init(Activity context, String appId);

    void openReward(Activity context);
}
