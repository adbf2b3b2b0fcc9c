/*
 * Shows a non-cancelable dialog that explains which permissions the game needs, using a layout
 * looked up by name. The message lists permission labels picked from two cached values and fills
 * them, with the app name, into a string resource. Cancel dismisses the dialog and exits the game
 * process. Confirm either opens the system permission settings (types 1 and 2) or passes the
 * stored callback to handlePermission (type 0). onResume dismisses and reports success only when
 * isShowed is true and every key in DataCacheHandler's key list is granted.
 */
package com.callaren.sdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaren.onegame.utils.AppUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class MrPermissionDialog extends DialogFragment {
	private Context context;

	private boolean isShowed = false;

	/**
	 * Read only by the confirm listener; any value other than 0, 1 or 2 makes confirm do nothing.
	 */
	private int mType = 0; // 当前dialog的类型，0时确认按钮直接回调，1、2时跳转权限设置

	private View contentView = null;
	private TextView messageTV = null;
	private MrCallback<Void> mrCallback;

	public MrPermissionDialog(){}

	public MrPermissionDialog(Context context) {
		this.context = context;
	}

	/**
	 * context is set only by the Context constructor; the no-argument one leaves it null.
	 */
	private boolean checkMrNecessaryPermissions() {
		List<String> keyList = DataCacheHandler.getKeyList();
		return XXPermissions.isHasPermission(context, keyList);
	}

	/**
	 * Keeps the callback so confirm and onResume can reuse it, then reports success at once with a
	 * null result.
	 */
	public void handlePermission(MrCallback<Void> mrCallback){
		this.mrCallback = mrCallback;
		mrCallback.onSuccess(null);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and wired once; later calls return the cached contentView, so text and
		// listeners are not refreshed.
		if (contentView == null) {
			contentView = inflater.inflate(ResourceUtil.getLayoutResourceId(context,"mr_permission_dialog"), null);
			if (messageTV == null) {
				messageTV = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(context,"mr_permission_dialog_msg"));
			}
			List<String> permissionNameList = new ArrayList();

			// If both values equal "1", the list joins to "手机信息权限、 存储权限"; if neither does, an
			// empty string is formatted in.
			if (DataCacheHandler.getAppId().equals("1")) {
				permissionNameList.add("手机信息权限");
			}

			if (DataCacheHandler.getNickname().equals("1")){
				permissionNameList.add("存储权限");
			}
			// The resource takes the joined permission labels as its first argument and the app
			// name as its second.
			messageTV.setText(String.format(ResourceUtil.getStringByName(context, "r2_permission_explain"), TextUtils.join("、 ", permissionNameList), ResourceUtil.getStringByName(context, "app_name")));
			((TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(context,"mr_permission_dialog_cancel"))).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					AppUtils.exitGameProcess(context);
				}
			});
			((TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(context,"mr_permission_dialog_confirm")))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mType == 1 || mType == 2) {
								// 跳转到系统权限设置页
								XXPermissions.gotoPermissionSettings(context);
							}
							if (mType == 0) {
								// 直接回调成功
								 handlePermission(mrCallback);
							}
						}
					});
			// Back and outside taps cannot close it, so only the two buttons leave the dialog.
			setCancelable(false);
			// A transparent window background lets only the inflated layout show.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the settings page resumes the fragment; success is sent only after
		// dismissing.
		if (isShowed) {
			if (checkMrNecessaryPermissions()) {
				// 全部授权成功，关闭dialog并回调
				dismiss();
				mrCallback.onSuccess(null);
			}
		}
	}

}
