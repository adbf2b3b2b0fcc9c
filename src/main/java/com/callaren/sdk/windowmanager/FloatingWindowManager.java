/*
 * Manages two overlay views attached over an activity, a small floating view and a full-screen big
 * view, and opens dialogs reached from them. Each view lives in a static field, so at most one of
 * each exists per process, and non-null means it is currently added to the window manager. Showing
 * the small view first removes the big view, and the big view is built with the small view's
 * layout params. The Async variants move the work onto the UI thread, through runOnUiThread or the
 * view's own post, before touching the window manager. Dismissing the user center dialog shows the
 * small view again once a login check passes.
 */
package com.callaren.sdk.windowmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.manifest.OSMateData;
import com.callaren.onegame.dialog.RedWebViewDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.request.TokenRequest;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.f.TotalPayModel;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.FloatingWindowBigView;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;

public class FloatingWindowManager {
	
	/**
	 * Unless removeSmallWindow is asked to clear them, these params outlive the view, so a
	 * re-shown small window keeps its last params instead of recomputing them from the cached
	 * float settings.
	 */
	public static WindowManager.LayoutParams smallWindowParams;
	public static FloatingWindowSmallView smallWindowView;
	public static WindowManager.LayoutParams bigWindowParams;
	public static FloatingWindowBigView bigWindowView;

	/**
	 * Fetched fresh from the given context on every call rather than cached.
	 */
	private static WindowManager getWindowManager(Context context) {
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		OneLogger.d("OneSdk", "返回窗口mWindowManager:" + mWindowManager, "safe");
		return mWindowManager;
	}

	/**
	 * Does nothing new while the small view exists: a second call neither builds nor re-adds a
	 * view.
	 */
	public static void showSmallWindow(Activity context) {
		OneLogger.d("OneSdk", "活动窗口:" + context, "safe");
		WindowManager windowManager = getWindowManager(context);
		if (bigWindowView != null) {
			removeBigWindow(context);
		}
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (smallWindowView == null) {
			smallWindowView = new FloatingWindowSmallView(context);
			if (smallWindowParams == null) {
				smallWindowParams = new WindowManager.LayoutParams();
				// An application-level window type, so it attaches to the activity's window rather
				// than being a system-wide overlay.
				smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				smallWindowParams.format = PixelFormat.RGBA_8888;

				DataCacheHandler.getDefaultValue();
				// Not focusable and not touch-modal, so key input stays with the activity and
				// touches outside the small view reach it. No-limits lets the window extend past
				// the screen edges.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = FloatingWindowSmallView.viewWidth;
				smallWindowParams.height = FloatingWindowSmallView.viewHeight;

				// Value 1 docks the view to the left edge of the safe area and 2 docks it flush to
				// the right edge. Example: safe right 1080 and width 120 give x = 960. Any other
				// value leaves x at its default of 0.
				if (OSDataCache.getFloatPosition() == 1) {
					smallWindowParams.x = smallWindowView.getWindowSafeArea().left;
				} else if (OSDataCache.getFloatPosition() == 2) {
					smallWindowParams.x = smallWindowView.getWindowSafeArea().right - smallWindowParams.width;
				}
				smallWindowParams.y = OSDataCache.getFloatHeight();
			}
			
			smallWindowView.setParams(smallWindowParams);
			windowManager.addView(smallWindowView, smallWindowParams);
			smallWindowView.setAttachedToWindow(true);
		}
	}

	/**
	 * Synchronized on the class, shared with removeBigWindow. Passing true drops the saved params,
	 * so the next show rebuilds the position from the cache.
	 */
	public static synchronized void removeSmallWindow(Context context, boolean isRemoveParams) {
		if (smallWindowView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindowView);
			smallWindowView.finish();
			smallWindowView = null;
			if (isRemoveParams) {
				smallWindowParams = null;
			}
		}
	}

	public static void showBigWindow(Activity context) {
		WindowManager windowManager = getWindowManager(context);
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		if (bigWindowView == null) {
			// smallWindowParams may be null here if the small window was never shown or its params
			// were cleared.
			bigWindowView = new FloatingWindowBigView(context, smallWindowParams);
			if (bigWindowParams == null) {
				bigWindowParams = new WindowManager.LayoutParams();
				bigWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				bigWindowParams.format = PixelFormat.RGBA_8888;
				bigWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_OVERSCAN;
				bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				bigWindowParams.width = LayoutParams.MATCH_PARENT;
				bigWindowParams.height = LayoutParams.MATCH_PARENT;
				bigWindowParams.x = 0;
				bigWindowParams.y = 0;
			} else {
				if (smallWindowParams != null) {
					bigWindowParams.x = 0;
					bigWindowParams.y = 0;
				}
			}
			// Red-dot state follows the initialization flag and is refreshed on every call, even
			// when the big view already exists.
			bigWindowView.setRedDotVisibility(DataCacheHandler.isInitialized());
			windowManager.addView(bigWindowView, bigWindowParams);
		} else {
			bigWindowView.setRedDotVisibility(DataCacheHandler.isInitialized());
		}
	}

	/**
	 * Params are always discarded here, unlike the small window's, so each new big view gets fresh
	 * full-screen params.
	 */
	public static synchronized void removeBigWindow(Context context) {
		if (bigWindowView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(bigWindowView);
			bigWindowView = null;
			bigWindowParams = null;
		}
	}

	/**
	 * Does nothing when no big view is showing.
	 */
	public static void setBigWindowContentVisible(boolean visible) {
		if (bigWindowView != null) {
			bigWindowView.setVipIconVisible(visible);
			bigWindowView.setCenterVisible(visible);
		}
	}

	public static void openRedWebView(Activity context) {
		OneLogger.d("OneSdk", "打开悬浮窗", "safe");
		RedWebViewDialog mDialog = new RedWebViewDialog(context);
		mDialog.show();
	}
	
	public static void showCustomerService(Activity context, String customerUrl) {
		MrQiyuSdk.getInstance().showCustomerServiceWindow(context, customerUrl);
	}

	public static void showUserCenterDialog(final Activity context) {
		// The dialog style is looked up by resource name at runtime.
		int topDialogStyleIdentifer = ResourceUtil.getStyleIdentifer(context, "userCenterDialogStyle");
		Dialog dialog = new MrUserCenterDialog(context, topDialogStyleIdentifer);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				String token = MrLoginTokenUtil.getToken2(context);
				// For the "mrgame" platform a non-empty stored token counts as logged in.
				// Otherwise DataCacheHandler's login state decides.
				boolean isMrGame = OSMateData.getMrPlatform(context).equals("mrgame");
				// Restore the small floating window once the user is logged in
				if (isMrGame ? (!TextUtils.isEmpty(token)) : DataCacheHandler.isLoggedIn()) {
					FloatingWindowManager.showSmallWindow(context);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Callable from any thread: the show runs first and the login flag is set afterwards, both on
	 * the UI thread.
	 */
	public static void showSmallWindowAsync(final Activity context) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				FloatingWindowManager.showSmallWindow(context);
				DataCacheHandler.setLoginFlag(Boolean.TRUE);
			}
		});
	}

	/**
	 * The check is repeated inside the posted task because another removal may run first. Unlike
	 * removeSmallWindow, this keeps smallWindowParams, so the next show reuses the same params.
	 */
	public static void removeSmallWindowAsync(final Context context) {
		if (smallWindowView != null) {
			smallWindowView.post(new Runnable() {
				@Override
				public void run() {
					if (smallWindowView != null) {
						WindowManager windowManager = getWindowManager(context);
						windowManager.removeViewImmediate(smallWindowView);
						smallWindowView.finish();
						smallWindowView = null;
					}
				}
			});
		}
	}

	public static void showBigWindowAsync(final Activity context) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				FloatingWindowManager.showBigWindow(context);
			}
		});
	}

	/**
	 * Goes through the synchronized removeBigWindow, which repeats the null check when the posted
	 * task runs.
	 */
	public static void removeBigWindowAsync(final Context context) {
		if (bigWindowView != null) {
			bigWindowView.post(new Runnable() {
				@Override
				public void run() {
					FloatingWindowManager.removeBigWindow(context);
				}
			});
		}
	}
	
	public static void showUserCenterDialogAsync(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				FloatingWindowManager.showUserCenterDialog(activity);
			}
		});
	}
	
	public static void executeRequestAsync(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The stored user id is passed as the request's token.
				String token=SharedPreferenceUtil.getUserId(activity);
				TokenRequest mRequest = new TokenRequest(activity, token);
				TotalPayModel model = new TotalPayModel(activity, null, mRequest);
				model.executeTask();
			}
		});
	}
	
	/**
	 * Tears down both views and also clears the small window's params. Each removal is queued on
	 * its own view. If neither view is showing, nothing happens.
	 */
	public static void finish(final Context context) {
		if (smallWindowView != null) {
			smallWindowView.post(new Runnable() {
				@Override
				public void run() {
					removeSmallWindow(context, true);
				}
			});
		}
		if (bigWindowView != null) {
			bigWindowView.post(new Runnable() {
				@Override
				public void run() {
					FloatingWindowManager.removeBigWindow(context);
				}
			});
		}
	}
}
