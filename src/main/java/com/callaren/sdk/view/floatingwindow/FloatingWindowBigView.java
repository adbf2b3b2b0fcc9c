/*
 * Shows the expanded floating-window panel as a FrameLayout inside an Activity, choosing a left or
 * right layout by OSDataCache.getFloatPosition(). Its back, user center, customer service and VIP
 * buttons are shown or hidden from DataCacheHandler flags. When window params are given, the panel
 * takes their vertical offset and sticks to the left or right edge, depending on which half of the
 * visible frame their x falls in. Clicks are routed to FloatingWindowManager or to a QQ VIP task.
 * A touch released outside the panel swaps back to the small window and removes this one.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.sdk.entity.request.GiftRequest;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.vip.QqVipModel;
import com.callaren.sdk.present.vip.VipOpenPresenter;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

public class FloatingWindowBigView extends FrameLayout implements View.OnClickListener {

    /**
     * These fields are static, so every instance shares them and each new instance overwrites
     * them. They hold the declared layout params of the inflated panel, which may be the
     * MATCH_PARENT or WRAP_CONTENT constants rather than pixel sizes.
     */
    public static int viewWidth;
    public static int viewHeight;
    private View bigView;

    private View back;//返回按钮
    private View user_center;// 用户中心
    private View customer_service;// 客服
    private View vip_open;//qqVip开通
    private ImageView newMsgRedDotIv;
    private Activity mAct;

    public FloatingWindowBigView(Activity act, WindowManager.LayoutParams mParams) {
        super(act);
        this.mAct = act;
        //初始化布局
        int bigViewResId = 0;
        // Only positions 1 and 2 choose a layout. Position 1 uses the default layout and position
        // 2 uses the right-side layout.
        if (OSDataCache.getFloatPosition() == 1) {
            bigViewResId = ResourceUtil.getLayoutIdentifier(mAct, "mr_floating_window_big_view");
        } else if (OSDataCache.getFloatPosition() == 2) {
            bigViewResId = ResourceUtil.getLayoutIdentifier(mAct, "mr_floating_window_big_right_view");
        }
        LayoutInflater.from(mAct).inflate(bigViewResId, this);
        bigView = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_view"));
        viewWidth = bigView.getLayoutParams().width;
        viewHeight = bigView.getLayoutParams().height;

        back = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_icon_back"));
        // setBackIcon needs back to be assigned, so it has to follow this lookup.
        setBackIcon();
        user_center = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_user_center"));
        customer_service = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_customer_service"));
        vip_open = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_vip_open"));
        newMsgRedDotIv = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_new_msg_iv"));
        // Passing true leaves each button's visibility to the DataCacheHandler flags read at
        // construction time.
        setVipIconVisible(true);
        setCenterVisible(true);
        setCustomerServiceVisible(true);

        back.setOnClickListener(this);
        user_center.setOnClickListener(this);
        customer_service.setOnClickListener(this);
        vip_open.setOnClickListener(this);

        //根据mParams的坐标位置（X）来决定大悬浮窗体，适应居左、居右，跟小悬浮窗体一致
        if (mParams != null) {
            // The cast holds because the panel was inflated into this FrameLayout, which makes
            // this its parent.
            LayoutParams layoutParams = (LayoutParams) bigView.getLayoutParams();
            layoutParams.topMargin = mParams.y;

            Rect rect = new Rect();
            mAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // This is the horizontal midpoint of the visible frame. With left 0 and right 1080 it
            // is 540, so mParams.x 100 gives TOP|LEFT, while 900 or exactly 540 gives TOP|RIGHT.
            int x = (rect.left + rect.right) / 2;
            int gravity = mParams.x < x ? Gravity.TOP | Gravity.LEFT
                    : Gravity.TOP | Gravity.RIGHT;
            layoutParams.gravity = gravity;
            // Needed so that the changed margin and gravity take effect.
            requestLayout();
        }
    }

    /**
     * 开启QQ付费
     */
    private void openQQVip() {
        // A fresh request, presenter and model are built on every click, and executeTask starts
        // the model.
        GiftRequest mRequest = new GiftRequest(mAct);
        VipOpenPresenter mPresenter = new VipOpenPresenter(mAct);
        QqVipModel model = new QqVipModel(mPresenter, mRequest);
        model.executeTask();
    }

    /**
     * 设置返回按钮的背景图标
     */
    private void setBackIcon() {
        String game_vip = DataCacheHandler.getDefaultValue();
        if (!TextUtils.isEmpty(game_vip)) {
            game_vip.equals("mr_vip_hidden");
        }
        // The background drawable comes from OSDataCache.getIconDra().
        back.setBackground(OSDataCache.getIconDra());//背景图
    }

    @Override
    public void onClick(View v) {

        // Back and user center fall through to removeBigWindowAsync, so the panel closes after
        // them. VIP, customer service and any other view return early and keep the panel open.
        if (v == back) {
            FloatingWindowManager.showSmallWindowAsync(mAct);
        } else if (v == vip_open) {
            openQQVip();
            //开通标记
            DataCacheHandler.setIsOpenQQVip(true);
            return;
        } else if (v == user_center) {
            FloatingWindowManager.showUserCenterDialogAsync(mAct);
        } else {
            if (v == customer_service) {
                FloatingWindowManager.executeRequestAsync(mAct);
            }
            return;
        }
        FloatingWindowManager.removeBigWindowAsync(mAct.getApplicationContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These coordinates are relative to this view, and they are checked against the panel's
        // global visible rect below.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Only ACTION_UP is checked. A release outside the panel collapses it to the small window
        // and consumes the event, while other touches go to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect bigRect = new Rect();
            bigView.getGlobalVisibleRect(bigRect);
            if (!bigRect.contains(x, y)) {
                FloatingWindowManager.showSmallWindowAsync(mAct);
                FloatingWindowManager.removeBigWindowAsync(mAct.getApplicationContext());
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置用户中心按钮的可见性
     */
    public void setCenterVisible(boolean showing) {
        // The button shows only when the center-open flag and the argument are both true, so
        // passing false always hides it.
        boolean show = DataCacheHandler.isCenterOpen() && showing;
        user_center.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置客服按钮的可见性
     */
    public void setCustomerServiceVisible(boolean showing) {
        OneLogger.d("OneSdk", "客服窗口是否显示：" +
                DataCacheHandler.getIsQiYuSdkInitTF(), "safe");
        // Only the int value 1 counts as initialized. Any other value hides the button.
        final boolean show = DataCacheHandler.getIsQiYuSdkInitTF() == 1 && showing;
        customer_service.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * "newMsgRedDotIv"的可见性
     */
    public void setRedDotVisibility(boolean visable) {
        // Visibility here depends only on the argument, with no cached flag involved.
        newMsgRedDotIv.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置QQ会员开通按钮的可见性
     */
    public void setVipIconVisible(boolean visable) {
        // All three must hold: pay supported, the argument true, and a role entity present.
        final boolean show = DataCacheHandler.isPaySupported() && visable && DataCacheHandler.hasRoleEntity();
        vip_open.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
