/*
 * Base presenter for requests that show a loading indicator. load shows loading on an attached
 * view, builds a fresh model through the subclass's createViewModel and runs it. The model reports
 * back through onModelSuccess or onModelFail, which dismiss loading and forward the outcome with
 * request code 1, but only while a view is attached. detachView drops the view, so results that
 * arrive later are ignored.
 */
package com.callaren.sdk.present.loading;

import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * desc   : 需要加载进度的逻辑
 */
public abstract class BaseLoadingPresent implements MrBasePresent {

    private MrBaseView view;
    private MrViewModel viewModel;
    protected Context context;

    public BaseLoadingPresent(Context context) {
        this.context = context;
    }

    protected abstract MrViewModel createViewModel();

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    /**
     * 加载
     */
    public void load() {
        if (isViewAttached()) {
            view.showLoading();
        }
        // Each load replaces the previous model, so cancelTask only reaches the latest one.
        viewModel = createViewModel();
        viewModel.executeTask();
    }

    @Override
    public void cancelTask(int requestCode) {
        if (viewModel != null) {
            boolean isCancel = viewModel.cancelTask();
            if (isCancel) {
                if (isViewAttached()) {
                    view.onPresentError(1, MrConstants.CANCEL_ERROR);
                }
            }
        }
    }

    @Override
    public void detachView(MrBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelSuccess(ResponseData result) {
        OneLogger.d("OneSdk", "MrLoadingPresent onModelSuccess", "safe");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, result);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        OneLogger.d("OneSdk", "MrLoadingPresent onModelFail", "safe");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }
}
