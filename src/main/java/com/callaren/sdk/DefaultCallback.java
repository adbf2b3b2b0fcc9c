/*
 * Raw-typed callback holding an MrSDK reference; its success and failure handlers are empty, so
 * any result given to it is dropped.
 */
package com.callaren.sdk;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

class DefaultCallback implements MrCallback {

    final MrSDK sdk;

    DefaultCallback(MrSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Object response) {

    }

    @Override
    public void onFail(MrError error) {

    }
}
