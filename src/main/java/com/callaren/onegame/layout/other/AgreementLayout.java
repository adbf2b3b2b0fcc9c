/*
 * Shows the agreement page in a caller-supplied dialog and reports the user's choice through the
 * callback. init must run before any click, because it sets the layout, loads the page from the
 * URL cached in OSDataCache and registers this object as the listener of both buttons. A link in
 * the page that starts with "ysxy:" hides this dialog and opens the rest of the URL in a
 * WebPageDialog; this dialog shows again when that dialog reports success. Disagree stores "1" and
 * calls onFail; agree stores "2" and calls onSuccess. Neither branch dismisses the dialog here.
 */
package com.callaren.onegame.layout.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.sharedPreference.OSSharedData;
import com.callaren.onegame.dialog.WebPageDialog;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.utils.ResourceUtil;

/**
 *
 * @class descripe 用户须知弹出框
 *
 */
public class AgreementLayout implements View.OnClickListener {
	/**
	 * A resource id of zero means it has not been looked up yet, so each id is resolved on the
	 * first init and reused on later calls.
	 */
	private int oneXmYxxyContentId;
	private WebView oneXmYxxyContentWebView;

	// 拒绝和同意按钮
	private int oneXmYsxyBoxDisAgreeId;
	private int oneXmYsxyBoxAgreeId;

	private Button oneXmYsxyBoxDisAgreeBtn;
	private Button oneXmYsxyBoxAgreeBtn;

	private Activity activity;
	private Dialog dialog;
	private MrCallback callback;

	public AgreementLayout(Activity activity, Dialog dialog, MrCallback callback) {
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}

	/**
	 * @Title: init
	 * @Description:初始化
	 * @return: void
	 */
	public void init() {
		// 加载样式
		int mLayoutId = ResourceUtil.getLayoutIdentifier(activity, "one_agreement");
		// The content view must be set before the findViewById calls below, because those look up
		// views inside this layout.
		dialog.setContentView(mLayoutId);

		// 游戏页面内容
		if (0 == oneXmYxxyContentId)
			oneXmYxxyContentId = ResourceUtil.getIdIdentifier(activity, "one_xm_yxxy_content");
		oneXmYxxyContentWebView = (WebView) dialog.findViewById(oneXmYxxyContentId);
		String contentUrl = OSDataCache.getContentUrl();
		oneXmYxxyContentWebView.loadUrl(contentUrl);
		// Returning true for every URL keeps the WebView from navigating by itself, so links
		// without the "ysxy:" prefix do nothing.
		oneXmYxxyContentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("ysxy:")) {
					dialog.hide();
					// replace removes every occurrence of the prefix, so "ysxy:page" becomes
					// "page".
					url = url.replace("ysxy:", "");
					WebPageDialog webPageDialog = new WebPageDialog(activity, url, new MrCallback<Object>() {
						@Override
						public void onSuccess(Object t) {
							dialog.show();
						}

						// Failure does nothing, so this dialog stays hidden if the page dialog
						// fails.
						@Override
						public void onFail(MrError error) {

						}
					});
					webPageDialog.show();
				}
				return true;
			}
		});

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// 设置
		int height = size.y;
		ViewGroup.LayoutParams oneXmYxxyParams = oneXmYxxyContentWebView.getLayoutParams();

		// The WebView gets 60% of the display height in pixels, kept between 300 and 450. For
		// example, 1920 gives 1152 and is capped to 450, 400 gives 240 and is raised to 300, and
		// 600 gives 360, which is kept.
		if ((height * 0.6) > 450) {
			oneXmYxxyParams.height = 450;
		} else if ((height * 0.6) < 300) {
			oneXmYxxyParams.height = 300;
		} else {
			oneXmYxxyParams.height = (int) (height * 0.6);
		}
		oneXmYxxyContentWebView.setLayoutParams(oneXmYxxyParams);

		// 拒绝登录
		if (0 == oneXmYsxyBoxDisAgreeId)
			oneXmYsxyBoxDisAgreeId = ResourceUtil.getIdIdentifier(activity, "one_xm_ysxy_box_disagree");
		oneXmYsxyBoxDisAgreeBtn = (Button) dialog.findViewById(oneXmYsxyBoxDisAgreeId);
		oneXmYsxyBoxDisAgreeBtn.setOnClickListener(this);

		// 同意登录
		if (0 == oneXmYsxyBoxAgreeId)
			oneXmYsxyBoxAgreeId = ResourceUtil.getIdIdentifier(activity, "one_xm_ysxy_box_agree");
		oneXmYsxyBoxAgreeBtn = (Button) dialog.findViewById(oneXmYsxyBoxAgreeId);
		oneXmYsxyBoxAgreeBtn.setOnClickListener(this);
	}

	/**
	 * Matches the clicked view by reference against the buttons found in init and passes null to
	 * the callback in both cases.
	 */
	@Override
	public void onClick(View view) {
		// 点击拒绝登录
		if (oneXmYsxyBoxDisAgreeBtn == view) {
			OSSharedData.setIsConfirmAgreement(activity, "1");
			callback.onFail(null);
		}

		// 点击同意登录
		if (oneXmYsxyBoxAgreeBtn == view) {
			OSSharedData.setIsConfirmAgreement(activity, "2");
			callback.onSuccess(null);
		}
	}
}
