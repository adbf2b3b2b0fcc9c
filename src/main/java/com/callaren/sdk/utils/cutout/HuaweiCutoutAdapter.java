/*
 * Reports cutout insets on Huawei devices by asking the system class HwNotchSizeUtil, through
 * reflection, whether a notch exists and how tall it is. The inset chosen depends on the display
 * rotation and on isAdaptHuaweiNotch. Devices without a notch, and rotation 180, get all zeros.
 */
package com.callaren.sdk.utils.cutout;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class HuaweiCutoutAdapter extends CutoutAdapter {

	public HuaweiCutoutAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getCutoutInsets() {
		int[] insets = {0, 0, 0, 0};
		
		if (!hasNotch()) {
			return insets;
		}
		
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		int height = getNotchHeight();
		// Portrait puts the notch height in insets[2] only when isAdaptHuaweiNotch is true and the
		// status bar is hidden, which shortens the adjusted height. Rotation 270 always stores the
		// negative height in insets[1].
		if (rotation == Surface.ROTATION_0) {
			// 竖屏
			if (isAdaptHuaweiNotch() && !isStatusBarShown()) {
				insets[2] = height;
			}
			
		} else if (rotation == Surface.ROTATION_90) {
			// 横屏
			if (isAdaptHuaweiNotch()) {
				// With rotation 90, an adapting app gets no inset. Otherwise insets[0] = height
				// narrows the width.
				insets[0] = 0;
			} else {
				insets[0] = height;
			}
			
		} else if (rotation == Surface.ROTATION_270) {
			// 横屏，反方向
			insets[1] = -height;
		}
		
		return insets;
	}
	
	/**
	 * Uses index 1 of the reported size array as the height. The height is 0 when the lookup
	 * fails.
	 */
	int getNotchHeight() {
		return getNotchSize(activity)[1];
	}
	
	boolean isAdaptHuaweiNotch() {
		return MetadataHelper.isAdaptHuaweiNotchScreen(activity);
	}

	/**
	 * Any reflection failure is logged and yields false, so the adapter falls back to zero insets.
	 */
	boolean hasNotch() {
		boolean ret = false;
		try {
			ClassLoader cl = activity.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
		} finally {
			// Returning from finally also discards any throwable that the catch blocks above do
			// not handle.
			return ret;
		}
	}

	/**
	 * Returns {0, 0} when the class or method is missing or the call fails.
	 */
	private int[] getNotchSize(Context context) {
		int[] ret = {0, 0};
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[]) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException ex) {
			Log.e("test", "getNotchSize ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "getNotchSize NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "getNotchSize Exception");
		} finally {
			return ret;
		}
	}
}
