/*
 * Forwards SDK calls to the CoreAggregation singleton: most public methods pass their arguments
 * straight to the matching CoreAggregation method. init and loginWithUI first move the work onto
 * the activity's UI thread. loginWithUI also drops a call that IsFastClickUtil reports within 500
 * ms of an earlier one. requestPermissions calls back at once without asking for anything, and the
 * lifecycle methods mirror Activity callbacks one to one.
 */
package com.callaren.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.oneCore.CoreAggregation;
import com.callaren.oneCore.utils.IsFastClickUtil;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class CommonMrSdk {
    /**
     * Null until the first getInstance call, then reused for the rest of the process.
     */
    private static CommonMrSdk SINGLETON;

    private CommonMrSdk() {

    }

    public static CommonMrSdk getInstance(){
        if (SINGLETON == null){
            synchronized (CommonMrSdk.class){
                // Re-checked under the class lock so that two threads that both saw null before
                // locking still create only one instance.
                if (SINGLETON == null)
                    SINGLETON = new CommonMrSdk();
            }
        }

        return SINGLETON;
    }

    // package-private so InitRunnable can call it
    void openApp(Activity context) {
        // Replays the first three Activity lifecycle steps in their normal order, so
        // CoreAggregation sees create before start before resume.
        onCreate(context);
        onStart(context);
        onResume(context);
    }

    public void handleIntent(Intent intent, Activity context) {
        CoreAggregation.getInstance().handleIntent(intent, context);
    }

    public boolean hasExitGameDialog(Activity context) {
        return CoreAggregation.getInstance().hasExitGameDialog(context);
    }

    public void init(final Activity context, final MrInitEntity entity, final MrCallback<Void> callback) {
        // runOnUiThread runs the action immediately when already on the UI thread and otherwise
        // posts it, so init may complete after this method returns.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoreAggregation.getInstance().init(context, entity, callback);
            }
        });
    }

    public void requestPermissions(Activity context, String[] permissions, MrPermsCallback callback) {
        // Neither the permissions array nor the context is examined; the callback fires
        // synchronously on the caller's thread.
        callback.onPermissions();
    }

    public void loginWithUI(final Activity context, final MrCallback<ResponseLoginData> callback) {
        // A call rejected as a fast click returns silently, so the callback is never invoked for
        // it.
        if (IsFastClickUtil.isFastClick(500L))
            return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoreAggregation.getInstance().login(context, callback);
            }
        });
    }

    public void logOut(Context context, MrCallback<Void> callback) {
        CoreAggregation.getInstance().logOut(context, callback);
    }

    public void registerLogout(Context context, MrCallback<Void> callback) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        CoreAggregation.getInstance().registerLogout((Activity) context, callback);
    }

    public void pay(Activity context, MrPayEntity payEntity, MrCallback<Void> callback) {
        CoreAggregation.getInstance().pay(context, payEntity, callback);
    }

    public void sendRoleCreateData(Activity context, MrRoleEntity roleData) {
        CoreAggregation.getInstance().sendRoleCreateData(context, roleData);
    }

    public void sendRoleLoginData(Activity context, MrRoleEntity roleData) {
        CoreAggregation.getInstance().sendRoleLoginData(context, roleData);
    }

    public void sendRoleUpdateData(Activity context, MrRoleEntity roleData) {
        CoreAggregation.getInstance().sendRoleUpdateData(context, roleData);
    }

    public void showExitGameDialog(Activity context) {
        CoreAggregation.getInstance().showExitGameDialog(context);
    }


    public void onCreate(Activity context) {
        CoreAggregation.getInstance().onCreate(context);
    }

    public void onStart(Activity context) {
        CoreAggregation.getInstance().onStart(context);
    }

    public void onResume(Activity context) {
        CoreAggregation.getInstance().onResume(context);
    }

    public void onPause(Activity context) {
        CoreAggregation.getInstance().onPause(context);
    }

    public void onStop(Activity context) {
        CoreAggregation.getInstance().onStop(context);
    }

    public void onDestroy(Activity context) {
        CoreAggregation.getInstance().onDestroy(context);
    }

    public void onRestart(Activity context) {
        CoreAggregation.getInstance().onRestart(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        CoreAggregation.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    /**
     * Inner class, so each instance belongs to a CommonMrSdk. Success of the registered action
     * chains into logOut with the wrapped callback, so that callback reports the logout result;
     * failure is passed straight through.
     */
    public class CommonLogoutCallback implements MrCallback<Void> {

        private MrCallback<Void> callback;
        private Context ctx;

        CommonLogoutCallback(MrCallback<Void> callback, Context ctx) {
            this.callback = callback;
            this.ctx = ctx;
        }

        /**
         * Returns the wrapped callback, not this wrapper.
         */
        public MrCallback<Void> getRegCallback() {
            return callback;
        }

        @Override
        public void onFail(MrError mrError) {
            callback.onFail(mrError);
        }

        @Override
        public void onSuccess(Void res) {
            logOut(ctx, callback);
        }
    }

}
