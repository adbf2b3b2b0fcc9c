/*
 * Shows a QR code image inside the user center dialog, with links back to the main page and to
 * phone binding. initView inflates the page once, installs it in the dialog and resolves its
 * views. initPresenter then either decodes a base64 image cached per user id by WxBitmapDbHelper,
 * or asks QueryUserDetailPresent for it while a spinner sits in the frame. The presenter answers
 * through onPresentSuccess or onPresentError for type 101, and both remove the spinner; success
 * also shows the image and caches the string so later visits skip the request. initPresenter reads
 * mLoadingCodeFrameLayout, so initView must run first.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.PayCodeResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.WxBitmapDbHelper;
import com.callaren.sdk.present.loading.QueryUserDetailPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class UserCenterFollowWxLayout extends MrBaseLayout {

    /* 界面 */
    private MrUserCenterDialog mrUserCenterDialog;
    private Activity mGameAct;
    private View mLayoutView;
    private int mLayoutId;
    /**
     * Holds the fetched image string keyed by user id; initPresenter reads it and a successful
     * fetch writes it.
     */
    private WxBitmapDbHelper mrWxBitmapDBHandler;

    /**
     * The resource ids below start at 0, meaning not yet resolved; each is looked up by name once
     * and reused on later initView calls.
     */
    private int mTitleBackId;
    private View mTitleBackView;

    private int mLoadingCodeFrameLayoutId;
    /**
     * Holds either the spinner or the code image; it is assigned only in initView.
     */
    private FrameLayout mLoadingCodeFrameLayout;

    // 加载动画
    private ProgressBar mLoadingProgressBar;
    // 微信二维码
    private ImageView mWxCodeIv;
    // 关联的微信步骤内容 textview
    private int mStepContentId;
    private TextView mStepContentTv;
    // 绑定手机前去按钮
    private int mBindPhoneId;
    private TextView mBindPhoneTv;

    /* 数据 */
    private QueryUserDetailPresent mrQueryUserDetailInfoPresent;

    public UserCenterFollowWxLayout(MrUserCenterDialog mrUserCenterDialog, Activity gameAct) {
        super(gameAct);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.mrWxBitmapDBHandler = new WxBitmapDbHelper(gameAct);
        this.mGameAct = gameAct;
    }

    @Override
    protected void initPresenter() {

        if(mrQueryUserDetailInfoPresent == null) {
            mrQueryUserDetailInfoPresent = new QueryUserDetailPresent(mGameAct);
        }
        mrQueryUserDetailInfoPresent.attachView(this);

        // 先判断存不存在数据库，不存在就去请求，存在就直接取出来。
        if(mWxCodeIv == null && mLoadingProgressBar == null) {
            // This block runs only while no image view exists and no request is pending, so
            // showing the page again neither refetches nor adds a second image.
            String userId = SharedPreferenceUtil.getUserId(mGameAct);
            // An empty or missing cache entry for this user sends the request; any other value is
            // treated as a cached image.
            String base64Img = mrWxBitmapDBHandler.getBitmap(userId);
            if(TextUtils.isEmpty(base64Img)) {
                mrQueryUserDetailInfoPresent.queryUserDetail(userId);

                // The spinner also marks a pending request: while it is non-null the guard above
                // skips, and the result callbacks clear it.
                mLoadingProgressBar = new ProgressBar(mCtx);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

                mLoadingCodeFrameLayout.addView(mLoadingProgressBar, layoutParams);
            } else {

                // 如果存在数据库，直接取出Bitmap
                OneLogger.d("OneSdk", "get wx bitmap from DB success", "safe");
                // Only the text after the first comma is decoded, so the stored string must carry
                // a prefix such as a data-URI header; a string without a comma throws
                // ArrayIndexOutOfBoundsException here.
                byte[] bytes = Base64.decode(base64Img.split(",")[1], Base64.NO_WRAP);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view blank rather than throwing.
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                mWxCodeIv = new ImageView(mCtx);
                mWxCodeIv.setImageBitmap(bmp);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mLoadingCodeFrameLayout.addView(mWxCodeIv);
            }
        }

    }

    @Override
    protected void initView() {

        OneLogger.d("OneSdk", "follow wechat Layout begin", "safe");
        if (mLayoutId == 0) {
            OneLogger.d("OneSdk", "follow wechat called", "safe");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_follow_wx_layout");
        }

        // content View
        if(mLayoutView == null) {
            // The page is inflated once and kept, so returning to it reuses the same view tree and
            // any image already added to it.
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        // title back
        if(mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_follow_wx_back");
        }
        // These lookups go through the dialog, so they find the views only after
        // setViewContainerContent has put the layout into it.
        mTitleBackView = mrUserCenterDialog.findViewById(mTitleBackId);

        // login weixin img loading
        if(mLoadingCodeFrameLayoutId == 0) {
            mLoadingCodeFrameLayoutId = ResourceUtil.getIdIdentifier(mCtx, "loading_Wx_code_frame_layout");
        }
        mLoadingCodeFrameLayout = (FrameLayout) mrUserCenterDialog.findViewById(mLoadingCodeFrameLayoutId);

        if(mStepContentId == 0) {
            mStepContentId = ResourceUtil.getIdIdentifier(mCtx, "step_content");
        }
        mStepContentTv = (TextView) mrUserCenterDialog.findViewById(mStepContentId);
        // Characters at indices 15 to 18 of the step text become black and bold; the text from the
        // layout must be at least 19 characters long, or setSpan throws IndexOutOfBoundsException.
        SpannableString ss = new SpannableString(mStepContentTv.getText().toString());
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mStepContentTv.setText(ss);

        // bind phone
        if(mBindPhoneId == 0) {
            mBindPhoneId = ResourceUtil.getIdIdentifier(mCtx, "bind_phone");
        }
        mBindPhoneTv = (TextView) mrUserCenterDialog.findViewById(mBindPhoneId);

        // click listener
        mTitleBackView.setOnClickListener(this);
        mBindPhoneTv.setOnClickListener(this);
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
        // Only results of type 101 are handled; other types reaching this shared callback are
        // ignored.
        if(type == 101) {
            OneLogger.d("OneSdk", "QUERY USER WECHAT CODE PRESENT SUCCESS", "safe");
            if (mLoadingProgressBar != null) {
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
                mLoadingProgressBar = null;
            }

            // The response is cast to PayCodeResponse for this type, and its image string goes
            // through the same comma split as the cached one.
            PayCodeResponse payCodeResponse = (PayCodeResponse) responseData;

            byte[] bytes = Base64.decode(payCodeResponse.getCodeImage().split(",")[1], Base64.NO_WRAP);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            mWxCodeIv = new ImageView(mCtx);
            mWxCodeIv.setImageBitmap(bmp);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;

            // The raw string, prefix included, is then cached under the user id, so the cached
            // branch of initPresenter can split it the same way and later visits skip the request.
            mLoadingCodeFrameLayout.addView(mWxCodeIv);

            // 将获取到的二维码数据放入到数据库
            mrWxBitmapDBHandler.saveBitmap(SharedPreferenceUtil.getUserId(mCtx), payCodeResponse.getCodeImage());
        }
    }

    @Override
    public void onPresentError(int type, MrError mrError) {
        if(type == 101) {
            // Clearing the spinner while mWxCodeIv is still null lets the next initPresenter call
            // send the request again.
            if (mLoadingProgressBar != null) {
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
                mLoadingProgressBar = null;
            }
            OSToastUtils.show(mCtx, mrError.getMsg());
        }
    }

    @Override
    public void onClick(View v) {

        if(v == mBindPhoneTv) {
            // A null or empty stored phone number opens the bind page; any other value only shows
            // a toast saying a phone is already bound.
            String phoneNum = SharedPreferenceUtil.getPhoneNum(mCtx);
            if(phoneNum == null || phoneNum.equals("")) {
                mrUserCenterDialog.showBind();
            } else {
                OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "mr_user_center_binded_phone"));
            }
        } else if(v == mTitleBackView) {
            mrUserCenterDialog.showMine();
        }
    }
}
