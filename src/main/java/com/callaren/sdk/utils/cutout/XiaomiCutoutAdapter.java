/*
 * Reports cutout insets on MIUI when the system property ro.miui.notch equals 1, and uses the
 * status bar height as the notch size. Whether an inset applies in each rotation depends on the
 * portrait and landscape checks in MetadataHelper. Rotation 180 matches no case and yields zeros.
 */
package com.callaren.sdk.utils.cutout;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class XiaomiCutoutAdapter extends CutoutAdapter {

	public XiaomiCutoutAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getCutoutInsets() {
		int[] insets = {0, 0, 0, 0};
		
		// 系统属性含有刘海信息，说明手机使用刘海屏方案
		if (!hasMiuiNotch()) {
			return insets;
		}
		
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		int height = getStatusBarHeight();
		
		switch (rotation) {
			// Portrait puts the height in insets[2] only when isPortraitNotch is true and the
			// status bar is hidden.
			case Surface.ROTATION_0:
				// 初始正向渲染
				if (isPortraitNotch() && !isStatusBarShown()) {
					insets[2] = height;
				}
				break;
				
			// Landscape insets apply only when isLandscapeNotch is true. Rotation 90 uses
			// insets[0] and rotation 270 uses the negative height in insets[1].
			case Surface.ROTATION_90:
				// 横屏
				if (isLandscapeNotch()) {
					insets[0] = height;
				}
				break;
				
			case Surface.ROTATION_270:
				// 横屏，反方向
				if (isLandscapeNotch()) {
					insets[1] = -height;
				}
				break; 
		}
			
		return insets;
	}
	
	/**
	 * Returns 0 when the dimen status_bar_height cannot be found.
	 */
	int getStatusBarHeight() {
		int height = 0;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = activity.getResources().getDimensionPixelSize(resourceId);
		}
		
		return height;
	}

	/** 横屏模式是否适配刘海屏
	 */
	boolean isLandscapeNotch() {
		return MetadataHelper.isLandscapeAdaptXiaomiNotchScreen(activity);
	}

	boolean hasMiuiNotch() {
		// 系统属性 ro.miui.notch 为 1 表示使用刘海屏方案
		return 1 == getSystemPropertyInt(activity, "ro.miui.notch", 0);
	}

	/** 竖屏模式是否适配刘海屏
	 */
	boolean isPortraitNotch() {
		return MetadataHelper.isPortraitAdaptXiaomiNotchScreen(activity);
	}

	/**
	 * Calls SystemProperties.getInt through reflection. IllegalArgumentException is rethrown. Any
	 * other failure returns defaultValue, so hasMiuiNotch then sees 0 and returns false.
	 */
	private Integer getSystemPropertyInt(Context context, String key, int defaultValue) throws IllegalArgumentException {
		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
			Method get = SystemProperties.getMethod("getInt", String.class, int.class);
			return (Integer) get.invoke(SystemProperties, new String(key), new Integer(defaultValue));
			
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
		}
		
		return defaultValue;
	}
}
