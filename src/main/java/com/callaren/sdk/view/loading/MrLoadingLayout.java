/*
 * Shows a loading dialog while a presenter task runs and passes the presenter's result on to a
 * caller's callback. The constructor builds the dialog. startUp stores the presenter and callback,
 * attaches this view and starts the load. The presenter can then use showLoading, dismissLoading
 * and the success or error methods, and results reach the callback as T. Cancelling the dialog
 * asks the stored presenter to cancel task 1.
 */
package com.callaren.sdk.view.loading;

import android.app.Activity;
import android.content.DialogInterface;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.loading.BaseLoadingPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.widget.MrLoadingView;

public class MrLoadingLayout<T extends ResponseData> implements MrBaseView {

    private MrCallback<T> mCallback;
    private MrLoadingView mMrLoadingView;
    private BaseLoadingPresent mMrLoadingPresent;

    public MrLoadingLayout(Activity ctx) {
        int style = ResourceUtil.getStyleIdentifer(ctx, "loadingDialogStyle");
        mMrLoadingView = new MrLoadingView(ctx, style);
        mMrLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mMrLoadingPresent != null) {
                    // Task id 1 is passed as a fixed value; if startUp has not run yet, the
                    // presenter is null and nothing is cancelled.
                    mMrLoadingPresent.cancelTask(1);
                }
            }
        });
    }

    /**
     * The callback and presenter are stored before attachView and load, so any result delivered
     * during load already finds them.
     */
    public void startUp(BaseLoadingPresent present, MrCallback<T> callback) {
        mCallback = callback;
        mMrLoadingPresent = present;
        present.attachView(this);
        present.load();
    }

    @Override
    public void dismissLoading(){
        if (null != mMrLoadingView) {
            mMrLoadingView.dismiss();
        }
    }

    @Override
    public void onPresentError(int taskId, MrError error) {
        if (mCallback != null) {
            mCallback.onFail(error);
        }
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData data) {
        if (mCallback != null) {
            // The cast is unchecked, so a response of another subclass is not rejected here; it
            // only fails where the callback uses it as T.
            mCallback.onSuccess((T)data);
        }
    }

    @Override
    public void showLoading() {
        if (null != mMrLoadingView) {
            mMrLoadingView.show();
        }
    }
}
