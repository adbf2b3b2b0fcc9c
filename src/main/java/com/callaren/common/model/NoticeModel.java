package com.callaren.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.api.response.NoticeDataResponse;
import com.callaren.oneCore.handle.DialogManager;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * Old-API notice fetch. When the reply names a notice (messageid, content), the broadcast dialog
 * is queued and shown; the presenter is not used and may be null.
 */
public class NoticeModel extends MrViewModel {
    protected Context context;

    public NoticeModel(Context context, MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String response) {
        NoticeDataResponse notice = new NoticeDataResponse(response);
        String noticeId = notice.getBroadcastId();
        if (!TextUtils.isEmpty(noticeId)) {
            DialogManager.getInstance().addDialog(new MrGameBroadcastDialog(context, notice.getContent(), noticeId));
            DialogManager.getInstance().showDialogs();
        }
    }

    @Override
    public void onOpFail(MrError error) {
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
    }
}
