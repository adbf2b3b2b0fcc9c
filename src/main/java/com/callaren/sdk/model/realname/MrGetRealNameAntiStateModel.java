/*
 * Fetches the real-name and anti-addiction state. On code 0 it decides whether to show an
 * anti-addiction dialog on the Activity given at construction. An empty body or a non-zero code is
 * only logged and never reaches the presenter. The DataCacheHandler switch flag is shared with
 * other dialogs of this kind: it is set before a dialog shows and cleared on dismiss, so at most
 * one such dialog is opened while the flag is set.
 */
package com.callaren.sdk.model.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrAntiAddictionDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.AntiAddictResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.login.MrAntiAddictionLayout;

public class MrGetRealNameAntiStateModel extends MrViewModel
{
    /**
     * Needed because the dialog is built from this Activity rather than from the request.
     */
    private Activity act;

    public MrGetRealNameAntiStateModel(Activity act, MrBasePresent present, RequestData requestData)
    {
        super(present, requestData);
        this.act = act;
    }

    @Override
    protected void handleResponse(String result)
    {
        if (TextUtils.isEmpty(result))
        {
            onOpFail(MrConstants.NULL_ERROR);
        } else
        {
            AntiAddictResponse responseData = new AntiAddictResponse(result);
            // Only code 0 counts as success; any other code becomes an MrError carrying the server
            // message.
            int  code         = responseData.getCode();
            if (code == 0)
            {
                onOpSuccess(responseData);
            }else{
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseData.getMsg());
                onOpFail(error);
            }
        }
    }

    @Override
    public void onOpFail(MrError error)
    {
        OneLogger.e("OneSdk", error.getMsg(), "safe");
    }

    @Override
    public void onOpSuccess(ResponseData responseData)
    {
        AntiAddictResponse response = (AntiAddictResponse) responseData;
        String msg = response.getMsg();
        int antiState  = response.getAntiState();
        int realState = response.getRealState();
        // State 3 is the default and means a combined real-name and anti-addiction dialog; only
        // antiState 1 and 2 keep it.
        int state = 3;
        boolean isVerify=false;
        boolean isTimeOut=false;
        // state: -1/1 不弹窗, 2 防沉迷, 其余为实名+防沉迷
        switch (antiState)
        {
            case 0:
                state=1;
                break;
            case 1:
                // The timeout flag depends on realState 2 only for antiState 1 and 2.
                if(realState==2){
                    isTimeOut=true;
                }
                break;
            case 2:
                isVerify=true;
                if(realState==2){
                    isTimeOut=true;
                }
                break;
            case 3:
                state=2;
                break;
            case 4:
                state=2;
                isVerify=true;
                break;
            default:
                state=-1;
        }
        if(state==-1||state==1){
            return;
        }
        MrAntiAddictionLayout.LayoutState layoutState;
        if(state==2){
            layoutState = new MrAntiAddictionLayout.LayoutState(
                    MrAntiAddictionLayout.AntiState.ANTI,isVerify,isTimeOut,msg);
        }else{
            layoutState = new MrAntiAddictionLayout.LayoutState(
                    MrAntiAddictionLayout.AntiState.ANTI_REALNAME,isVerify,isTimeOut,msg);
        }
        // Skips the dialog while another one holds the flag.
        if(!DataCacheHandler.getSwitchFlag()) {
            Dialog dialog = new MrAntiAddictionDialog(act, layoutState);
            DataCacheHandler.setSwitchFlag(Boolean.TRUE);
            dialog.show();
            // The listener is attached after show(), but it still fires when this dialog closes
            // and frees the flag for the next one.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DataCacheHandler.setSwitchFlag(false);
                }
            });
        }
    }
}
