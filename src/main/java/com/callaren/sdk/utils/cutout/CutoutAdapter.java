/*
 * Picks a subclass for the running ROM and uses its four cutout insets to turn the window's
 * visible display frame into a safe-area size. Subclasses fill in the insets. The base class
 * supplies the frame origin, the adjusted rect and a fullscreen-flag check that subclasses can
 * use.
 */
package com.callaren.sdk.utils.cutout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.callaren.sdk.utils.RomUtil;

public abstract class CutoutAdapter {

	protected Activity activity;
	
	public CutoutAdapter(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The checks run in the order EMUI, Oppo, Vivo, MIUI, and the first match wins. Any other ROM
	 * gets the status-bar-only adapter.
	 */
	public static CutoutAdapter create(Activity activity) {
		if (RomUtil.isEmui()) {
			return new HuaweiCutoutAdapter(activity);
		} else if (RomUtil.isOppo()) {
			return new OppoCutoutAdapter(activity);
		} else if (RomUtil.isVivo()) {
			return new VivoCutoutAdapter(activity);
		} else if (RomUtil.isMiui()) {
			return new XiaomiCutoutAdapter(activity);
		} else {
			return new StatusBarAdapter(activity);
		}
	}
	
	/** 获取安全区域的起始坐标
	 */
	public int[] getVisibleOrigin() {
		// Index 0 holds x and index 1 holds y of the top-left corner of the visible frame.
		int[] origin = new int[2];
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		origin[0] = rect.left;
		origin[1] = rect.top;
		return origin;
	}
	
	/** 获取刘海屏在各方向上的偏移量，共4个值
	 */
	public abstract int[] getCutoutInsets();
	
	/** 获取安全区域的矩形大小
	 */
	public Rect getAdjustedRect() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		
		int[] insets = getCutoutInsets();
		int left = insets[0];
		int top = insets[1];
		int right = insets[2];
		int bottom = insets[3];
		
		// Insets[0] and insets[1] shrink the width: insets[1] is stored negative, so adding it
		// shrinks. Insets[2] shrinks the height and insets[3] is added to it. For example, a
		// 1080-wide frame with insets {80,0,0,0} gives a width of 1000.
		int adjustedWidth = rect.right - rect.left + top - left;
		int adjustedHeight = rect.bottom - rect.top + bottom - right;
		// The result keeps only the size, anchored at 0,0. The offset comes from getVisibleOrigin.
		rect.left = 0;
		rect.right = adjustedWidth;
		rect.top = 0;
		rect.bottom = adjustedHeight;
		
		return rect;
	}
	
	/** 状态栏是否显示（未设置全屏标志）
	 */
	protected boolean isStatusBarShown() {
		int i = activity.getWindow().getDecorView().getSystemUiVisibility();
		// True unless SYSTEM_UI_FLAG_FULLSCREEN is set in the decor view's visibility flags.
		boolean statusBarShown = (i & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN;
		return statusBarShown;
	}
}
