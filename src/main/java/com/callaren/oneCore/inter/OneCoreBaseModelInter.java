/*
 * Declares a cancellable task whose outcome arrives as ResponseData or MrError.
 */
package com.callaren.oneCore.inter;

import com.callaren.oneCore.api.response.ResponseData;
import com.callaren.sdk.entity.MrError;

public interface OneCoreBaseModelInter {
    void executeTask();

    boolean cancelTask();

    void onOpSuccess(ResponseData responseData);

    void onOpFail(MrError mrError);
}
