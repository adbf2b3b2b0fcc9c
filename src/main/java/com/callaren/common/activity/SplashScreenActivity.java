/*
 * Shows a splash layout for three seconds, then starts the game activity named in this activity's
 * manifest meta-data and finishes itself. onCreate reads the target class name, passes the launch
 * intent to CommonMrSdk, and posts a StartMainRunnable, which calls startRealMainAndKillSelf. A
 * static reference to the running instance lets a second instance detect the first, forward its
 * intent and finish at once. Intents delivered later to a running instance also go to CommonMrSdk.
 */
package com.callaren.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.utils.ResourceUtil;

public class SplashScreenActivity extends Activity {

    /**
     * mMainActivity is resolved by reflection, so the meta-data must hold a fully qualified class
     * name. An unknown name throws a RuntimeException before finish is reached.
     */
    final void startRealMainAndKillSelf() {
        Intent intent = new Intent();
        try {
            intent.setClass(this.getApplicationContext(), Class.forName(mMainActivity));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Fail to get the main activity of the game " + mMainActivity);
        }
        finish();
    }

    private String mMainActivity;
	
	@Override
    protected void onNewIntent(Intent intent) {
        Log.e(LOG_TAG,"onNewIntent");
        super.onNewIntent(intent);

        CommonMrSdk.getInstance().handleIntent(intent, this);
    }

	private static String LOG_TAG = "MR SplashActivity";
	private static Activity mActivity;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutIdentifier(this,
				"mr_splash_layout"));
        
		try {
            // GET_META_DATA is needed for metaData to be filled in. A missing bundle or key leaves
            // mMainActivity null, and the check below turns that into a crash.
            ActivityInfo info = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
            	mMainActivity = bundle.getString("com.callaren.common.main");
            }
        } catch (PackageManager.NameNotFoundException e) {            
            e.printStackTrace();            
        }

        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }

        //multi activity will be finish
        if(mActivity != null && (!mActivity.equals(this))){
        	Log.d(LOG_TAG,"Warning!Reduplicate game activity was detected.Activity will finish immediately.");
        	CommonMrSdk.getInstance().handleIntent(this.getIntent(), this);
            finish();
        	return;
        }
        
        CommonMrSdk.getInstance().onCreate(this);
        CommonMrSdk.getInstance().handleIntent(this.getIntent(), this);
        
        SplashScreenActivity.mActivity = this;
        
		handler = new Handler();
		// The delay is 3000 ms. The runnable holds this activity, so onDestroy removes it to stop
		// a launch after the splash is gone.
		handler.postDelayed(new StartMainRunnable(this), 3000);
		
	}

	/**
	 * Left empty so the back key cannot close the splash before the main activity starts.
	 */
	@Override
    public void onBackPressed() {
        //DO NOTHING
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clears the static reference only when it points to this instance, so a finishing
        // duplicate does not erase the registered one.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }
}
