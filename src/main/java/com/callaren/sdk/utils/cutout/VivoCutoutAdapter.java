/*
 * Reports landscape cutout insets when the system class FtFeature, queried by reflection with
 * FT_CUTOUT, says the feature is supported. The inset is fixed at 27 passed through
 * DensityUtil.dip2px and is not read from the device. Portrait and rotation 180 get zeros.
 */
package com.callaren.sdk.utils.cutout;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.sdk.utils.DensityUtil;

import java.lang.reflect.Method;

public class VivoCutoutAdapter extends CutoutAdapter {

	public VivoCutoutAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getCutoutInsets() {
		int[] insets = {0, 0, 0, 0};
		
		if (!isFeatureSupported()) {
			return insets;
		}
		
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		
		int cutoutHeight = DensityUtil.dip2px(activity, 27.0F);
		// Rotation 90 puts the height in insets[0]. Rotation 270 puts its negative in insets[1].
		// In both cases getAdjustedRect narrows the width.
		if (rotation == Surface.ROTATION_90) {
			// 横屏
			insets[0] = cutoutHeight;
		} else if (rotation == Surface.ROTATION_270) {
			// 横屏，反方向
			insets[1] = -cutoutHeight;
		}
		
		return insets;
	}


	/**
	 * Calls isFeatureSupport statically with FT_CUTOUT. Any failure is logged and returns false,
	 * and the return in finally also discards throwables that the catch blocks do not handle.
	 */
	boolean isFeatureSupported() {
		boolean ret = false;
		try {
			ClassLoader cl = activity.getClassLoader();
			Class ftFeature = cl.loadClass("com.util.FtFeature");
			int FT_CUTOUT = 0x00000020;
			Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
			ret = (boolean) isFeatureSupport.invoke(ftFeature, FT_CUTOUT);
		} catch (ClassNotFoundException e) {
			Log.e("test", "FtFeature ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "isFeatureSupport NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "isFeatureSupport Exception");
		} finally {
			return ret;
		}
	}
}
