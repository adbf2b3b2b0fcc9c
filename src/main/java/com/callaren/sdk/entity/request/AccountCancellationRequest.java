/*
 * Posts the uid, token, fullName and idCardNum given to the constructor to GET_DelectAccount_URL;
 * they are added to the common fields, and RequestData signs them all together.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class AccountCancellationRequest extends RequestData {

    private String uid;
    private String token;
    private String fullName;
    private String idCardNum;

    public AccountCancellationRequest(Context context, String uid, String token, String fullName, String idCardNum) {
        super(context);
        this.uid = uid;
        this.token = token;
        this.fullName = fullName;
        this.idCardNum = idCardNum;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // super comes first, so the base device fields are present before these four keys are
        // added; a key reused here would replace the base value.
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put(MrConstants._UID, uid);
        requestParams.put(MrConstants._TOKEN, token);
        requestParams.put(MrConstants._FULLNAME, fullName);
        requestParams.put(MrConstants._IDCARDNUM, idCardNum);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.GET_DelectAccount_URL;
    }
}
