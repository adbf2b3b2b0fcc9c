/*
 * Reports a fixed landscape inset on devices that declare the system feature
 * com.oppo.feature.screen.heteromorphism. Portrait and rotation 180 get zeros.
 */
package com.callaren.sdk.utils.cutout;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class OppoCutoutAdapter extends CutoutAdapter {

	public OppoCutoutAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getCutoutInsets() {
		int[] insets = {0, 0, 0, 0};
		
		if (!isHeteromorphismScreen()) {
			return insets;
		}
		
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		// Rotation 90 sets insets[0] to 80 and rotation 270 sets insets[1] to -80. The value is
		// fixed and not read from the device.
		if (rotation == Surface.ROTATION_90) {
			// 横屏
			insets[0] = 80;
		} else if (rotation == Surface.ROTATION_270) {
			// 横屏，反方向
			insets[1] = -80;
		}
		
		return insets;
	}

	boolean isHeteromorphismScreen() {
		return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
}
