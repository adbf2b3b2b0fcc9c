/*
 * Generic result callback: onSuccess with a value, or onFail with an MrError.
 */
package com.callaren.sdk.callback;

import com.callaren.sdk.entity.MrError;

public interface MrCallback<T> {

    void onSuccess(T t);

    void onFail(MrError error);
}
