/*
 * Implements the SDK's void result callback for init, but both onSuccess and onFail have empty
 * bodies, so any result delivered here ends without further action.
 */
package com.callaren.oneCore.callback;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;

public class CommonInitCallback implements MrCallback<Void> {

    private Activity act;

    private MrInitEntity mrInitEntity;

    private MrCallback<Void> callback;

    @Override
    public void onSuccess(Void data) {

    }

    @Override
    public void onFail(MrError error) {

    }
}
