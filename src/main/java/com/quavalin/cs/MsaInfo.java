/*
 * Supplies the OAID by reading the "core_oaId" preference once a CommonMrSdk instance exists, and
 * an empty string before that; init does nothing.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.callaren.common.CommonMrSdk;
import com.callaren.onegame.utils.SharedPreferenceDataUtil;

public class MsaInfo {
    public void init(Context act) {

    }

    public String getOAID(Activity act) {
        Log.e("msa getOAID", "0");

        if (CommonMrSdk.getInstance() == null) {
            return "";
        }
        Log.e("msa getOAID", "1");


        return SharedPreferenceDataUtil.getStringValue(act, "core_oaId");
    }
}
