/*
 * Handles the reply to a playing-time update. It uses the same antiState and realState mapping to
 * decide on an anti-addiction dialog, but builds the dialog from the request's context rather than
 * from a stored Activity. An empty body or a non-zero code is only logged, and a success never
 * reaches the presenter. Showing is guarded by the shared DataCacheHandler switch flag: it is set
 * before show and cleared on dismiss.
 */
package com.callaren.sdk.model.realname;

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

public class MrUpdatePalyingTimeModel extends MrViewModel
{
    public MrUpdatePalyingTimeModel(MrBasePresent present, RequestData requestData)
    {
        super(present, requestData);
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
            // A non-zero code is turned into an MrError with the server message, which onOpFail
            // only logs.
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
        OneLogger.d("OneSdk", "测试", "safe");
        AntiAddictResponse response = (AntiAddictResponse) responseData;
        String msg = response.getMsg();
        int antiState = response.getAntiState();
        int realState = response.getRealState();
        // State 3 stays for antiState 1 and 2 and selects the combined real-name and
        // anti-addiction layout.
        int state=3;
        boolean isVerify = false;
        boolean isTimeOut = false;
        // 0 maps to state 1 and unknown values to -1; both show nothing. 3 and 4 select ANTI, and
        // 4 and 2 also set verify. For example, antiState 1 with realState 2 gives ANTI_REALNAME
        // with timeout true and verify false.
        switch (antiState)
        {
            case 0:
                state=1;
                break;
            case 1:
                if (realState == 2)
                {
                    isTimeOut = true;
                }
                break;
            case 2:
                isVerify = true;
                if (realState == 2)
                {
                    isTimeOut = true;
                }
                break;
            case 3:
                state=2;
                break;
            case 4:
                state=2;
                isVerify = true;
                break;
            default:
                state=-1;
        }
        OneLogger.d("OneSdk", "测试执行state" + state, "safe");
        // States -1 and 1 fall into this empty branch, so no dialog is built.
        if (state == -1 || state == 1)
        {
        } else
        {
            MrAntiAddictionLayout. LayoutState layoutState;
            if(state==2){
                layoutState = new MrAntiAddictionLayout.LayoutState(
                        MrAntiAddictionLayout.AntiState.ANTI,
                        isVerify,isTimeOut,msg);
            }else{
                layoutState = new MrAntiAddictionLayout.LayoutState(
                        MrAntiAddictionLayout.AntiState.ANTI_REALNAME,
                        isVerify,isTimeOut,msg);
            }
            // While the shared flag is set, no second dialog is opened.
            if(!DataCacheHandler.getSwitchFlag()) {
                // The context comes from the request object, so the request must carry one for the
                // dialog to be built.
                Dialog dialog = new MrAntiAddictionDialog(mRequestData.getCtx(), layoutState);
                DataCacheHandler.setSwitchFlag(Boolean.TRUE);
                dialog.show();
                // Clearing the flag on dismiss lets the next reply show a dialog again.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DataCacheHandler.setSwitchFlag(false);
                    }
                });
            }
        }
    }
}
