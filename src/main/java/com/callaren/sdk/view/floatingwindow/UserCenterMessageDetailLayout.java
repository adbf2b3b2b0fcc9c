/*
 * Shows one user-center message in full, either as HTML or as a gift code with a copy button.
 * showMessageDetail asks QueryPresent for the message with the given id and type for the current
 * user. The answer arrives in onPresentSuccess, which reveals one of two panels that initView hid.
 * A type 0 detail is rendered in the WebView, a type 1 detail is parsed as JSON into the gift text
 * views, and any other type leaves both panels hidden. The back arrow returns to the message list
 * through the dialog. showMessageDetail uses the presenter built in initPresenter, so that method
 * must run first.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.MessageDetailResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.floatingwindow.QueryPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterMessageDetailLayout extends MrBaseLayout {

    /* 界面 */
    private MrUserCenterDialog mrUserCenterDialog;
    private int mLayoutId;
    private View mLayoutView;

    // 返回
    private int mTitleBackId;
    private View mTitleBackView;

    /**
     * Panel for type 0 details; initView hides it and it is shown only when such a detail arrives.
     */
    private int mSystemTypeWebViewId;
    private WebView mSystemTypeWebView;

    /**
     * Panel for type 1 details, holding the four gift text views and the copy button.
     */
    private int mGiftTypeViewId;
    private View mGiftTypeView;

    private int mGiftContentId;
    private TextView mGiftContentTv;

    private int mGiftExchangeWayId;
    private TextView mGiftExchangeWayTv;

    private int mGiftExchangeDeadlineId;
    private TextView mGiftExchangeDeadlineTv;

    private int mGiftActivationCodeId;
    private TextView mGiftActivationCodeTv;

    private int mCopyGiftActivationCodeId;
    private Button mCopyGiftActivationCodeBtn;

    /* 数据 */
    private QueryPresent mrMessagePresent;

    public UserCenterMessageDetailLayout(MrUserCenterDialog mrUserCenterDialog, Activity gameAct) {
        super(gameAct);
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    @Override
    protected void initPresenter() {
        if(mrMessagePresent == null) {
            mrMessagePresent = new QueryPresent(mCtx);
        }
        mrMessagePresent.attachView(this);
    }

    @Override
    protected void initView() {
        OneLogger.d("OneSdk", "message detail Layout begin", "safe");
        if (mLayoutId == 0) {
            OneLogger.d("OneSdk", "message detail list called", "safe");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_message_detail");
        }

        // content View
        if(mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // Each call installs the layout in the dialog again; the findViewById calls below search
        // the dialog, so they depend on this step coming first.
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        // title back
        if(mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_message_detail_back");
        }
        mTitleBackView = mrUserCenterDialog.findViewById(mTitleBackId);
        mTitleBackView.setOnClickListener(this);

        // SYSTEM TYPE
        if(mSystemTypeWebViewId == 0) {
            mSystemTypeWebViewId = ResourceUtil.getIdIdentifier(mCtx, "mr_system_message_detail_webview");
        }
        mSystemTypeWebView = (WebView) mrUserCenterDialog.findViewById(mSystemTypeWebViewId);
        // Both panels are hidden on every initView call, so a detail shown earlier does not stay
        // visible before the new response arrives.
        mSystemTypeWebView.setVisibility(View.GONE);

        // GIFT TYPE
        if(mGiftTypeViewId == 0) {
            mGiftTypeViewId = ResourceUtil.getIdIdentifier(mCtx, "mr_gift_message_detail_view");
        }
        mGiftTypeView = mrUserCenterDialog.findViewById(mGiftTypeViewId);
        mGiftTypeView.setVisibility(View.GONE);

        /* 礼品码标题内容 */
        if(mGiftContentId == 0) {
            mGiftContentId = ResourceUtil.getIdIdentifier(mCtx, "gift_content_tv");
        }
        mGiftContentTv = (TextView) mrUserCenterDialog.findViewById(mGiftContentId);

        /* 兑换方式 */
        if(mGiftExchangeWayId == 0) {
            mGiftExchangeWayId = ResourceUtil.getIdIdentifier(mCtx, "exchange_way_tv");
        }
        mGiftExchangeWayTv = (TextView) mrUserCenterDialog.findViewById(mGiftExchangeWayId);

        /* 兑换期限 */
        if(mGiftExchangeDeadlineId == 0) {
            mGiftExchangeDeadlineId = ResourceUtil.getIdIdentifier(mCtx, "exchange_deadline_tv");
        }
        mGiftExchangeDeadlineTv = (TextView) mrUserCenterDialog.findViewById(mGiftExchangeDeadlineId);

        /* 礼品码内容 */
        if(mGiftActivationCodeId == 0) {
            mGiftActivationCodeId = ResourceUtil.getIdIdentifier(mCtx, "activation_code_tv");
        }
        mGiftActivationCodeTv = (TextView) mrUserCenterDialog.findViewById(mGiftActivationCodeId);

        /* 复制按钮 */
        if(mCopyGiftActivationCodeId == 0) {
            mCopyGiftActivationCodeId = ResourceUtil.getIdIdentifier(mCtx, "copy_activation_code_btn");
        }
        mCopyGiftActivationCodeBtn = (Button) mrUserCenterDialog.findViewById(mCopyGiftActivationCodeId);
        mCopyGiftActivationCodeBtn.setOnClickListener(this);

    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int type, ResponseData responseData) {
        // The result type is not checked; every success is cast to MessageDetailResponse.
        MessageDetailResponse response = (MessageDetailResponse) responseData;

        String title = response.getTitle();
        int detailType = response.getType();
        if(detailType == 0) {
            mSystemTypeWebView.setVisibility(View.VISIBLE);
            String webViewData = response.getContent();
            // With a null base URL, relative links in the HTML resolve against about:blank; the
            // content is read as UTF-8 HTML.
            mSystemTypeWebView.loadDataWithBaseURL(null, webViewData, "text/html", "UTF-8", null);
        } else if(detailType == 1) {
            mGiftTypeView.setVisibility(View.VISIBLE);

            // parse the json string
            String content = response.getContent();
            try {
                JSONObject jsonObject = new JSONObject(content);
                // detail, start_time and end_time fall back to an empty string when missing, but
                // cdk is required: getString throws JSONException if it is absent.
                String exchangeDetail = jsonObject.optString("detail", "");
                String startTime = jsonObject.optString("start_time");
                String endTime = jsonObject.optString("end_time");
                String activationCode = jsonObject.getString("cdk");

                mGiftContentTv.setText(title);
                mGiftExchangeWayTv.setText(exchangeDetail);
                // Missing dates leave empty sides, so with neither key present the text reads " 至
                // ".
                mGiftExchangeDeadlineTv.setText(startTime + " 至 " + endTime);
                mGiftActivationCodeTv.setText(activationCode);

            } catch (JSONException e) {
                // A malformed body or a missing cdk hides the gift panel again, which leaves the
                // page blank.
                mGiftTypeView.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPresentError(int type, MrError mrError) {
        // Only errors of type 6002 are shown, as "code : message"; errors of any other type are
        // not shown.
        if(type == 6002) {
            OSToastUtils.show(mCtx, mrError.getCode() + " : " + mrError.getMsg());
        }
    }


    @Override
    public void onClick(View v) {
        if(v == mTitleBackView) {
            // 返回列表
            mrUserCenterDialog.showMessageList();
        } else if(v == mCopyGiftActivationCodeBtn) {
            ClipboardManager cbm = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
            // The code is copied trimmed, with an empty clip label; it is read from the text view,
            // so the button copies whatever that view currently shows.
            ClipData mClipData = ClipData.newPlainText("", mGiftActivationCodeTv.getText().toString().trim());
            cbm.setPrimaryClip(mClipData);
            OSToastUtils.show(mCtx, "复制成功");

        }
    }

    /**
     * Starts the request whose result arrives in onPresentSuccess; the user id is read from shared
     * preferences.
     */
    public void showMessageDetail(int messageId, int messageType) {
        String userId = SharedPreferenceUtil.getUserId(mCtx);
        mrMessagePresent.startTaskThree(userId, messageId, messageType);
    }
}
