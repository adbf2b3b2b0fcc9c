/*
 * Declares a runnable, cancellable task with hooks for its ResponseData or MrError outcome.
 */
package com.callaren.oneCore.interfaceClass;

import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.sdk.entity.MrError;

public interface OneCoreBaseModelInterface {
    void executeTask();

    boolean cancelTask();

    void onOpSuccess(ResponseData responseData);

    void onOpFail(MrError mrError);
}
