/*
 * Role-creation callback that holds an MrSDK reference; both onSuccess and onFail ignore what they
 * receive, so results are discarded.
 */
package com.callaren.sdk;

import com.callaren.onegame.api.response.CreateRoleResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

class CreateRoleCallback implements MrCallback<CreateRoleResponse> {

    final MrSDK sdk;

    CreateRoleCallback(MrSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(CreateRoleResponse response) {

    }

    @Override
    public void onFail(MrError error) {

    }
}
