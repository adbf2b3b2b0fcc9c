/*
 * Fallback adapter that reports only the status bar height.
 */
package com.callaren.sdk.utils.cutout;

import android.app.Activity;

public class StatusBarAdapter extends CutoutAdapter {

	public StatusBarAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getCutoutInsets() {
		int[] insets = {0, 0, 0, 0};
		// 顶部状态栏
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			// Both slots get the same negative value, so the term bottom minus right in
			// getAdjustedRect is 0. If the resource is missing, all insets stay zero.
			insets[3] = insets[2] = -statusBarHeight;
		}
		
		return insets;
	}
}
