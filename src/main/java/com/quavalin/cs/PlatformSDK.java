/*
 * Connects the game to the CommonMrSdk channel SDK: the constructor starts SDK init and registers
 * a logout listener, and the game then drives login, payment, role reporting and logout through
 * the overridden methods. Shared fields carry state between callbacks: isint turns true only after
 * init succeeds, a successful login stores mUid and sets isLogin, which sdkPay requires, and both
 * logout paths clear them. Results reach the game through mSdkEventListener as EVENT_INIT_SUCCESS,
 * EVENT_LOGIN and EVENT_LOGOUT. The onCreate through onDestroy overrides each forward to the
 * matching SDK method with the stored Activity.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK extends BasePlatformSDK {

    /**
     * Uid from the latest successful login, passed as the payer in sdkPay; cleared to null by
     * either logout path.
     */
    private String mUid;
    private String username;
    private int age;
    /**
     * Becomes true only in the init success callback; login, logout and the SDK pay call are
     * skipped while it is false.
     */
    private boolean isint = false;

    /**
     * The constructor already starts init, so a listener set here misses an init success delivered
     * during construction.
     */
    public void setSdkCompletionListener(OnSdkEventrListener listener) {
        mSdkEventListener = listener;
    }

    public PlatformSDK(Activity context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
        // Set before _sdkInit so the tag is in place before any SDK callback can build a login
        // payload.
        channelName = "ywys";
        _sdkInit();
    }

    @Override
    protected void _sdkInit() {
        // 初始化
        MrInitEntity entity = new MrInitEntity();
        // An empty MrInitEntity is passed; on failure the host Activity is finished, so the game
        // does not run without the SDK.
        CommonMrSdk.getInstance().init(mContext, entity, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("init SUCCESS---------", "1");
                isint = true;
                if (mSdkEventListener != null) {
                    mSdkEventListener.onSdkEvent(SDKConst.EVENT_INIT_SUCCESS, null);
                }
            }
            @Override
            public void onFail(MrError mrError) {
                Log.e("INIT---------", String.valueOf(mrError));
                mContext.finish();
            }
        });


        //退出登录
        CommonMrSdk.getInstance().registerLogout(mContext, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                isLogin = false;
                mUid = null;
                if (mSdkEventListener != null) {
                    mSdkEventListener.onSdkEvent(SDKConst.EVENT_LOGOUT, null);
                }
                Toast.makeText(mContext, "退出登录回调成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(MrError mrError) {
                Toast.makeText(mContext, "退出登录回调失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expects JSON with roleName, roleId, gameLv, zoneId, vipLv and action. E.g.
     * {"roleName":"A","roleId":"7","gameLv":12,"zoneId":"s1","vipLv":0,"action":3} sends
     * role-login data with level "12" and VIP "0"; other action values are parsed and dropped. A
     * missing key or bad JSON is rethrown to the caller as an unchecked RuntimeException.
     */
    public void subUserInfo(String sdkData) {
        Log.i("subUserInfo----->>", sdkData);
        try {
            JSONObject gameRole = new JSONObject(sdkData);
            String roleName = gameRole.getString("roleName");
            String roleId = gameRole.getString("roleId");
            int gameLv = gameRole.getInt("gameLv");
            String zoneId = gameRole.getString("zoneId");
            int vipLv = gameRole.getInt("vipLv");
            int action = gameRole.getInt("action");

            MrRoleEntity sdtaEntity = new MrRoleEntity();
            sdtaEntity.setServerId(zoneId);
            sdtaEntity.setRoleid(roleId);
            sdtaEntity.setRoleName(roleName);
            sdtaEntity.setRoleLevel(gameLv + "");
            sdtaEntity.setVipLevel(vipLv + "");

            switch (action) {
                case 2:
                    // 创角信息
                    CommonMrSdk.getInstance().sendRoleCreateData(mContext, sdtaEntity);
                    break;
                case 3:
                    // 角色登录
                    CommonMrSdk.getInstance().sendRoleLoginData(mContext, sdtaEntity);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows a toast and stops unless logged in. Every key read below must be present, otherwise
     * the JSONException is logged and nothing is paid. The pay call is skipped silently if init
     * has not succeeded, and its outcome is only logged, so no listener event reports payment.
     */
    public void sdkPay(String sdkData) {
        if (!isLogin) {
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject payData = new JSONObject(sdkData);
            Log.i("sdkPay----->>", String.valueOf(payData));
            String productId = payData.getString("productId"); // 产品ID
            String roleId = payData.getString("roleId");        // 角色Id
            String roleName = payData.getString("roleName");    // 角色名字
            int gameLevel = payData.getInt("gameLevel");        // 角色等级
            String extraData = payData.getString("extraData");
            String zoneId = payData.getString("zoneId");
            String cpOrderId = payData.getString("cpOrderId");
            String developerUrl = payData.getString("developerUrl");

            MrPayEntity entity = new MrPayEntity();
            entity.setUid(this.mUid);
            // The channel field is always the fixed string "1".
            entity.setChannel("1");
            entity.setGamecno(cpOrderId);
            entity.setServerid(zoneId); // 区服ID
            entity.setRoleid(roleId); // 角色ID
            entity.setRolename(roleName); // 角色名称
            entity.setRolelevel(gameLevel + "");
            entity.setProductid(productId);
            entity.setExtradata(extraData);
            if(isint) {
                Log.i("pay----->>", "拉起充值");
                CommonMrSdk.getInstance().pay(mContext, entity, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("PAY_SUCCESS---------", String.valueOf(aVoid));
                    }
                    @Override
                    public void onFail(MrError mrError) {
                        Log.e("PAY_FAILED---------", String.valueOf(mrError));
                    }
                });
            }

        } catch (JSONException e) {
            Log.e("payError====", e.getMessage());
        }
    }

    /**
     * Does nothing before init succeeds. On success uid and isLogin are stored even with no
     * listener, but EVENT_LOGIN with payload {isOk:true, channelName:"ywys", uid, token} is sent
     * only if a listener exists and the uid is non-null. Failure just logs and clears isLogin, and
     * the game receives no event for it.
     */
    public void sdkLogin() {
        if (isint) {
            CommonMrSdk.getInstance().loginWithUI(mContext, new MrCallback<ResponseLoginData>() {
                @Override
                public void onSuccess(ResponseLoginData responseLoginData) {
                    String loginUid = responseLoginData.getUid();
                    String loginToken = responseLoginData.getLoginToken();

                    mUid = loginUid;
                    isLogin = true;
                    Log.e("login SUCCESS---------", "1");
                    if (mSdkEventListener != null && loginUid != null) {
                        try {
                            JSONObject eventData = new JSONObject();
                            eventData.put("isOk", true);//true为登录成功，false为登录失败
                            eventData.put("channelName", channelName);
                            eventData.put("uid", loginUid);
                            eventData.put("token", loginToken);
                            mSdkEventListener.onSdkEvent(SDKConst.EVENT_LOGIN, eventData);
                            // 不记录登录令牌
                            Log.i( "EVENT_LOGIN----->>", "uid: " + loginUid);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }

                @Override
                public void onFail(MrError mrError) {
                    //登录失败
                    Log.e("login fail---------", String.valueOf(mrError));
                    isLogin = false;
                }
            });
        }
    }

    /**
     * Skipped before init; on success it resets uid and isLogin and reports EVENT_LOGOUT, while
     * failure is ignored.
     */
    public void sdkLogout() {
        if (isint) {
            CommonMrSdk.getInstance().logOut(mContext, new MrCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isLogin = false;
                    mUid = null;
                    if (mSdkEventListener != null) {
                        mSdkEventListener.onSdkEvent(SDKConst.EVENT_LOGOUT, null);
                    }
                }
                @Override
                public void onFail(MrError mrError) {

                    // 登出失败
                }
            });
        }
    }

    /**
     * Shows the SDK exit dialog only when the SDK reports one exists; otherwise this override does
     * nothing, since the base body is empty.
     */
    @Override
    public void onBackPressed() {
        boolean hasExitGameDialog = CommonMrSdk.getInstance().hasExitGameDialog(mContext);
        if (hasExitGameDialog) {
            CommonMrSdk.getInstance().showExitGameDialog(mContext);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonMrSdk.getInstance().onActivityResult(requestCode, resultCode, data, mContext);
    }

    @Override
    public void onNewIntent(Intent intent) {
        CommonMrSdk.getInstance().handleIntent(intent, mContext);
    }

    @Override
    protected void onCreate() {
        CommonMrSdk.getInstance().onCreate(mContext);
    }

    @Override
    protected void onStart() {
        CommonMrSdk.getInstance().onStart(mContext);
    }

    @Override
    protected void onResume() {
        CommonMrSdk.getInstance().onResume(mContext);
    }

    @Override
    protected void onPause() {
        CommonMrSdk.getInstance().onPause(mContext);
    }

    @Override
    protected void onStop() {
        CommonMrSdk.getInstance().onStop(mContext);
    }

    @Override
    protected void onRestart() {
        CommonMrSdk.getInstance().onRestart(mContext);
    }

    @Override
    protected void onDestroy() {
        CommonMrSdk.getInstance().onDestroy(mContext);
    }

    @Override
    protected void attachBaseContext(Context base) {
    }

}
