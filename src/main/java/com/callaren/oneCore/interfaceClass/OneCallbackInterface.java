/*
 * Generic callback: onSuccess carries a result of type T, and onFail carries an MrError.
 */
package com.callaren.oneCore.interfaceClass;

import com.callaren.sdk.entity.MrError;

public interface OneCallbackInterface<T> {
    /**
     * 成功返回
     */
    void onSuccess(T resultObj);

    /**
     * 失败回调
     */
    void onFail(MrError mrError);
}
