/*
 * Fills a caller-supplied dialog with the authentication prompt, sets its message from
 * OSDataCache.getAuthMsg() and wires two buttons to this listener. init must run first, because
 * the buttons stay null until then. Each click dismisses the dialog and then reports through the
 * callback with null: onFail for disagree and onSuccess for agree.
 */
package com.callaren.onegame.layout.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 实名认证弹出框
 */

public class AuthItemLayout implements View.OnClickListener {

	/**
	 * A zero id means it has not been resolved yet, so the lookup runs only on the first init of
	 * this instance.
	 */
	private int oneAuthItemContentMsgId;
	private TextView oneAuthItemContentMsgTv;

	private int oneAuthItemBoxDisagreeId;
	private Button oneAuthItemBoxDisagreeBtn;

	private int oneAuthItemBoxAgreeId;
	private Button oneAuthItemBoxAgreeBtn;

	private Activity activity;
	private Dialog dialog;
	private MrCallback callback;

	public AuthItemLayout(Activity activity, Dialog dialog, MrCallback callback) {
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
		// 加载布局
		int mLayoutId = ResourceUtil.getLayoutIdentifier(activity, "one_auth_item");
		// The content view has to be in place before the views below can be found.
		dialog.setContentView(mLayoutId);

		// 游戏页面内容
		if (0 == oneAuthItemContentMsgId)
			oneAuthItemContentMsgId = ResourceUtil.getIdIdentifier(activity, "one_auth_item_content_msg");
		oneAuthItemContentMsgTv = (TextView) dialog.findViewById(oneAuthItemContentMsgId);
		oneAuthItemContentMsgTv.setText(OSDataCache.getAuthMsg());

		// 拒绝认证
		if (0 == oneAuthItemBoxDisagreeId)
			oneAuthItemBoxDisagreeId = ResourceUtil.getIdIdentifier(activity, "one_auth_item_box_disagree");

		// 同意认证
		if (0 == oneAuthItemBoxAgreeId)
			oneAuthItemBoxAgreeId = ResourceUtil.getIdIdentifier(activity, "one_auth_item_box_agree");

		// 初始化
		oneAuthItemBoxDisagreeBtn = (Button) dialog.findViewById(oneAuthItemBoxDisagreeId);
		oneAuthItemBoxAgreeBtn = (Button) dialog.findViewById(oneAuthItemBoxAgreeId);

		// 设置按钮的点击事件
		oneAuthItemBoxDisagreeBtn.setOnClickListener(this);
		oneAuthItemBoxAgreeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// 拒绝实名认证
		if (oneAuthItemBoxDisagreeBtn == view) {
			// The dialog is dismissed before the callback runs, so it is already closed when the
			// callback acts on the choice.
			dialog.dismiss();
			callback.onFail(null);
		}

		// 同意实名认证
		if (oneAuthItemBoxAgreeBtn == view) {
			dialog.dismiss();
			callback.onSuccess(null);
		}
	}
}
