/*
 * Reports an operation's outcome: a typed result, or an MrError on failure.
 */
package com.callaren.oneCore.inter;

import com.callaren.sdk.entity.MrError;

public interface OneCallbackInter<T> {
    /**
     * 成功返回
     */
    void onSuccess(T resultObj);

    /**
     * 失败回调
     */
    void onFail(MrError mrError);
}
