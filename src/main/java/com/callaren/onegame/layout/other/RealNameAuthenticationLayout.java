/*
 * Runs a two-pane real-name dialog. One pane shows a prompt, and its buttons depend on layoutType
 * and buttonType. The other pane is a form for a name and an ID card number. The setters have to
 * be called before init, because initLayout01 reads the three fields when it builds the prompt.
 * Confirm switches to the form, and close switches back. OK validates the input and sends a
 * RealNameRequest through RealNameModel. On success the dialog is dismissed, and an
 * AntiStateDialog is shown when the response status is 1; OSDataCache.setDialogAitOpen follows
 * whether that dialog is open.
 */
package com.callaren.onegame.layout.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.model.RealNameModel;
import com.callaren.onegame.api.request.RealNameRequest;
import com.callaren.onegame.api.response.RealNameResponse;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dialog.AntiStateDialog;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class RealNameAuthenticationLayout implements View.OnClickListener {
    /**
     * Only "login" and "pay" are handled in initLayout01; any other value shows no buttons on the
     * prompt pane.
     */
    private String layoutType = "login";    // 布局类型 默认登录
    private String textContent = "";    // 弹出框提示信息
    /**
     * The default of 0 matches neither value, so only the base button of the layout type is shown.
     */
    private int buttonType;    // 展示按钮种类，1：切换账号 2：实名认证
    private Activity act;
    private Dialog antiStateDialog;

    private int antiMsgTvId;
    private TextView antiMsgTv;
    private int switchBtnId;
    private Button switchBtn;

    private int confirmBtnId;
    private Button confirmBtn;

    /**
     * layout01 is the prompt pane and layout02 is the form pane. onClick switches between them by
     * toggling VISIBLE and GONE.
     */
    private View layout01;
    private View layout02;

    private int nextGameBtnId;
    private Button nextGameBtn;

    private int realNameCloseId;
    private ImageView realNameClose;

    private int realNameEditId;
    private EditText realNameEdit;

    private int identityCardNumId;
    private EditText identityCardNum;

    private int authenticationErrorId;
    private TextView authenticationErrorTv;

    private int okButtonId;
    private Button okButton;

    public RealNameAuthenticationLayout(Activity activity, Dialog dialog) {
        this.antiStateDialog = dialog;
        this.act = activity;
    }

    public void init() {
        // 加载布局
        int layoutId = ResourceUtil.getLayoutIdentifier(act, "one_real_name_box_layout");
        antiStateDialog.setContentView(layoutId);

        // 提示
        int antiPromptXId = ResourceUtil.getIdIdentifier(act, "mr_anti_prompt_x");
        layout01 = antiStateDialog.findViewById(antiPromptXId);

        // 认证
        int antiAuthenticationXId = ResourceUtil.getIdIdentifier(act, "mr_anti_authentication_x");
        layout02 = antiStateDialog.findViewById(antiAuthenticationXId);

        initLayout01();
        initLayout02();
    }

    /**
     * @Title: initLayout01
     * @Description: 初始化1提示页面
     */
    public void initLayout01() {
        // 弹出框信息
        if (0 == antiMsgTvId)
            antiMsgTvId = ResourceUtil.getIdIdentifier(act, "mr_anti_content_tv");
        antiMsgTv = (TextView) antiStateDialog.findViewById(antiMsgTvId);
        antiMsgTv.setText(textContent);

        // In login mode the switch-account button is always shown, and buttonType 2 adds the
        // confirm button. buttonType 1 shows only the switch button.
        if (layoutType.equals("login")) {
            // 切换账号
            switchBtnId = ResourceUtil.getIdIdentifier(act, "mr_anti_switch_account_x_btn");
            switchBtn = (Button) antiStateDialog.findViewById(switchBtnId);
            switchBtn.setVisibility(View.VISIBLE);
            if (buttonType == 2) {
                // 实名认证
                if (0 == confirmBtnId)
                    confirmBtnId = ResourceUtil.getIdIdentifier(act, "mr_anti_confirm_x_btn");
                confirmBtn = (Button) antiStateDialog.findViewById(confirmBtnId);
                confirmBtn.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmBtn.getLayoutParams();
                // setMargins takes raw pixels, so the 40 px left gap does not scale with screen
                // density. The cast needs the button's parent to be a LinearLayout.
                layoutParams.setMargins(40, 0, 0, 0);
                confirmBtn.setLayoutParams(layoutParams);

                confirmBtn.setOnClickListener(this);
            }
            switchBtn.setOnClickListener(this);
        }

        // In pay mode the next-game button is always shown. buttonType 1 adds switch account and
        // buttonType 2 adds confirm, so at most one extra button appears.
        if (layoutType.equals("pay")) {
            // 切换游戏
            nextGameBtnId = ResourceUtil.getIdIdentifier(act, "mr_anti_next_game_btn");
            nextGameBtn = (Button) antiStateDialog.findViewById(nextGameBtnId);
            nextGameBtn.setVisibility(View.VISIBLE);
            if (buttonType == 1) {
                // 切换账号
                if (0 == switchBtnId)
                    switchBtnId = ResourceUtil.getIdIdentifier(act, "mr_anti_switch_account_x_btn");
                switchBtn = (Button) antiStateDialog.findViewById(switchBtnId);
                switchBtn.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams paramsTransparent = (LinearLayout.LayoutParams) switchBtn.getLayoutParams();
                paramsTransparent.setMargins(40, 0, 0, 0);
                switchBtn.setLayoutParams(paramsTransparent);

                switchBtn.setOnClickListener(this);
            }
            if (buttonType == 2) {
                // 实名认证
                if (0 == confirmBtnId)
                    confirmBtnId = ResourceUtil.getIdIdentifier(act, "mr_anti_confirm_x_btn");
                confirmBtn = (Button) antiStateDialog.findViewById(confirmBtnId);
                confirmBtn.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams paramsTransparent = (LinearLayout.LayoutParams) confirmBtn.getLayoutParams();
				paramsTransparent.setMargins(40, 0, 0, 0);
				confirmBtn.setLayoutParams(paramsTransparent);

                confirmBtn.setOnClickListener(this);
            }
            nextGameBtn.setOnClickListener(this);
        }
    }

    /**
     * @Title: initLayout02
     * @Description: 初始化2实名认证页面
     */
    public void initLayout02() {
        // initLayout02 runs from init and again on each confirm click. Cached ids skip the
        // lookups, but the views are found and the listeners set again each time.
        if (0 == realNameCloseId)
            realNameCloseId = ResourceUtil.getIdIdentifier(act, "mr_real_name_close_iv");
        if (0 == realNameEditId)
            realNameEditId = ResourceUtil.getIdIdentifier(act, "mr_real_name_et");
        if (0 == identityCardNumId)
            identityCardNumId = ResourceUtil.getIdIdentifier(act, "mr_identity_card_num_et");
        if (0 == authenticationErrorId)
            authenticationErrorId = ResourceUtil.getIdIdentifier(act, "mr_authentication_error_tv");
        if (0 == okButtonId)
            okButtonId = ResourceUtil.getIdIdentifier(act, "mr_real_name_ok_btn");

        realNameClose = (ImageView) antiStateDialog.findViewById(realNameCloseId);
        realNameEdit = (EditText) antiStateDialog.findViewById(realNameEditId);
        identityCardNum = (EditText) antiStateDialog.findViewById(identityCardNumId);
        authenticationErrorTv = (TextView) antiStateDialog.findViewById(authenticationErrorId);
        okButton = (Button) antiStateDialog.findViewById(okButtonId);

        realNameClose.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Buttons that were never initialized stay null and never equal the clicked view, so only
     * wired buttons match. The checks are separate ifs, not else-ifs.
     */
    @Override
    public void onClick(View view) {
        // 切换账号
        if (switchBtn == view) {
            // Switching account first calls the global logout listener, then clears the open flag
            // and closes the dialog.
            DataCacheHandler.getLogoutListener().onSuccess(null);
            OSDataCache.setDialogAitOpen(false);
            antiStateDialog.dismiss();
        }

        // 打开认证页面
        if (confirmBtn == view) {
            layout01.setVisibility(View.GONE);
            layout02.setVisibility(View.VISIBLE);
            initLayout02();
        }

        // 关闭认证页面
        if (realNameClose == view) {
            // Closing the form does not clear the typed text, so it is still there when the form
            // is opened again.
            layout01.setVisibility(View.VISIBLE);
            layout02.setVisibility(View.GONE);
        }

        // 点击立即认证按钮
        if (okButton == view) {
            // Both inputs are trimmed, so whitespace-only input counts as empty. The name is
            // checked first, so when both are empty only the name message shows.
            String realNameStr = realNameEdit.getEditableText().toString().trim();
            String identityCardNumStr = identityCardNum.getEditableText().toString().trim();
            if (realNameStr.equals("")) {
                authenticationErrorTv.setVisibility(View.VISIBLE);
                authenticationErrorTv.setText("请输入您的真实姓名");
                return;
            }
            if (identityCardNumStr.equals("")){
                authenticationErrorTv.setVisibility(View.VISIBLE);
                authenticationErrorTv.setText("请输入您的身份证号码");
                return;
            }
            // The request carries the stored user id along with the entered name and ID number.
            RealNameRequest request = new RealNameRequest(act);
            request.setIdCard(identityCardNumStr);
            request.setUserId(SharedPreferenceUtil.getUserId(act));
            request.setTrueName(realNameStr);
            new RealNameModel(null, request, new MrCallback<RealNameResponse>() {
                @Override
                public void onSuccess(final RealNameResponse resp) {
                    // The toast and dismiss run directly in the callback, while building the
                    // follow-up dialog is posted to the UI thread.
                    OSToastUtils.show(act, "实名成功");
                    antiStateDialog.dismiss();
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These locals shadow the fields of the same name and leave them
                            // unchanged, while the layoutType field is passed on to the new
                            // dialog.
                            int antStatus = resp.getAntStatus();    // 提示状态
                            int buttonType = resp.getButtonTxt();    // 按钮种类
                            String textContent = resp.getContent();    // 提示信息
                            OneLogger.d("OneSdk", "RealNameModel realNameResponse", "safe");

                            // Only status 1 opens a follow-up dialog; any other status leaves just
                            // the dismissed dialog.
                            if (antStatus == 1) {
                                Dialog dialog = new AntiStateDialog(act, buttonType, textContent, layoutType);
                                dialog.show();
                                OSDataCache.setDialogAitOpen(true);
                                // The flag is set to true when the dialog is shown and reset to
                                // false by its dismiss listener, so it stays true exactly while
                                // that dialog is open.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        OSDataCache.setDialogAitOpen(false);
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onFail(final MrError error) {
                    // On failure the form stays open and shows the message from the error, and the
                    // user can correct the input and retry.
                    authenticationErrorTv.setText(error.getMsg());
                    authenticationErrorTv.setVisibility(View.VISIBLE);
                }
            }).executeTask();

        }

        // 切换游戏
        if (nextGameBtn == view) {
            // Switching game only closes the dialog; it neither calls a listener nor changes the
            // open flag.
            antiStateDialog.dismiss();
        }

    }

    /**
     * @param buttonType 按钮种类，切换账号：1，实名认证：2
     */
    public void setButtonType(int buttonType) {
        // Takes effect only when initLayout01 runs again, usually through init.
        this.buttonType = buttonType;
    }

    /**
     * @param layoutType 提示框位置，登录login（默认），支付pay
     */
    public void setLayoutType(String layoutType) {
        // Read by initLayout01 and passed to AntiStateDialog after a successful check.
        this.layoutType = layoutType;
    }

    /**
     * @param textContent 提示框内容
     */
    public void setTextContent(String textContent) {
        // Shown only by the next initLayout01.
        this.textContent = textContent;
    }
}
