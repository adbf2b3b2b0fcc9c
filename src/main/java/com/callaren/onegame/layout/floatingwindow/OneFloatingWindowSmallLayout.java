/*
 * Shows a floating icon through WindowManager that can be dragged inside the notch-aware safe
 * area. A release after a real drag snaps it to the nearer side, while a tap opens the panel and
 * removes the icon. Construction, each snap and each open restart a 3-second Timer, which tucks
 * the icon half past the edge with a spin and dims it to half opacity. A new touch cancels the
 * animations and the timer and restores full opacity. Every position change writes into the params
 * given by setParams and pushes them with updateViewLayout. finish stops the animations and the
 * timer and marks the view detached.
 */
package com.callaren.onegame.layout.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.onegame.utils.res.ResourceUtils;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.notch.NotchHelper;
import com.callaren.sdk.view.MrBaseView;

import java.util.Timer;
import java.util.TimerTask;

public class OneFloatingWindowSmallLayout extends LinearLayout implements MrBaseView {

    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;
    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * Supplied from outside through setParams; drag, snap and tuck all mutate x (and drag mutates
     * y) here before calling updateViewLayout.
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指在屏幕上的横坐标的值
     */
    private float xInScreen;

    /**
     * 记录当前手指在屏幕上的纵坐标的值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * Raw screen point where the finger went down; later points are measured against it to tell a
     * tap from a drag.
     */
    private float xDownInScreen;

    private float yDownInScreen;
    /**
     * Largest distance from the press point seen during the current gesture, so a finger that
     * wanders 4 px and comes back still counts as a tap (max 4, final 0). Reset to 0 on every
     * release.
     */
    private float maxDx = 0 ;
    private float maxDy = 0 ;

    protected Activity mAct ;

    private Timer timer ;

    /**
     * Set from outside; only the slide step of the tuck animation checks it before moving the
     * window.
     */
    private boolean isAttachedToWindow ;

    /**
     * Source of the visible origin and safe rectangle, re-read on configuration changes and on
     * each press.
     */
    private NotchHelper notchScreenAdapter ;

    /** 屏幕的偏移数组*/
    private int[] screenOffset ;

    /** 窗口的安全区域的边界*/
    private Rect windowSafeArea ;

    /**
     * The icon is shown before notch data is read. mParams is still null at that point, so
     * showNoNewGiftsIcon skips its window update but already starts the tuck timer.
     */
    public OneFloatingWindowSmallLayout(Activity context) {
        super(context);
        mAct = context ;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int layout = ResourceUtils.getResource(mAct, layoutName(), "layout");
        LayoutInflater.from(context).inflate(layout, this);
        showNoNewGiftsIcon();
        notchScreenAdapter = NotchHelper.create(mAct) ;
        screenOffset = notchScreenAdapter.getVisibleOrigin() ;
        windowSafeArea = notchScreenAdapter.getSafeRect();
    }

    /**
     * 移动到边界
     */
    private ValueAnimator mMoveToEdgeAnimator ;
    /**
     * The window's left x is the finger x minus the visible origin minus the grab offset. Its
     * centre is compared with half the safe area's width. Example: safe 0..1080, viewWidth 120,
     * finger 700, xInView 40 gives left 660 and centre 720 > 540, so it goes to the right edge at
     * 1080-120=960 and the cache records position 2 and direction 1.
     */
    private void moveViewToEdge(){
        int fromValue = (int) (xInScreen - screenOffset[0] - xInView);
        int screenWidth = (int) ( xInScreen - screenOffset[0] - xInView) + viewWidth/2;
        int toValue ;

        if (screenWidth <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            OSDataCache.setFloatPosition(1);
            toValue = windowSafeArea.left;
            OSDataCache.setAttachedDirection(0);
        }

        else {
            OSDataCache.setFloatPosition(2);
            toValue = windowSafeArea.right - viewWidth;
            OSDataCache.setAttachedDirection(1);
        }

        // Only mParams.x is animated, with a 500 ms bounce; y stays where the drag left it, and
        // the tuck timer restarts once the snap finishes.
        mMoveToEdgeAnimator = ValueAnimator.ofInt(fromValue, toValue);
        mMoveToEdgeAnimator.setDuration(500);
        mMoveToEdgeAnimator.setInterpolator(new BounceInterpolator());
        mMoveToEdgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                mParams.x = val;
                windowManager.updateViewLayout(OneFloatingWindowSmallLayout.this, mParams);
            }
        });
        mMoveToEdgeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startTimer() ;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mMoveToEdgeAnimator.start();
    }

    /**
     * 打开悬浮窗
     */
    private void openWindow(){
        // This side test uses the window's left x rather than its centre. Example: with x 500 and
        // a width of 1080, 500 ≤ 540, so the icon pins to the left.
        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            mParams.x = windowSafeArea.left; // 左边显示
        }
        else {
            mParams.x = windowSafeArea.right - viewWidth; // 右边显示
        }

        windowManager.updateViewLayout(this, mParams);
        startTimer() ;
        openPanel();
    }

    /** What a tap opens; the small window then goes. */
    protected void openPanel() {
        OneFloatingWindowManager.openRedWebView(mAct);
        OneFloatingWindowManager.removeSmallWindow(mAct.getApplicationContext());
    }

    /**
     * The icon view is looked up once and reused. Its size comes from its layout params and is
     * stored in the static viewWidth/viewHeight, which all instances share.
     */
    private void showNoNewGiftsIcon() {
        int iconId = ResourceUtils.getResource(mAct, iconIdName(), "id");
        if (noNewGiftsIv == null){
            noNewGiftsIv = (ImageView)this.findViewById(iconId);
        }
        noNewGiftsIv.setBackground(OSDataCache.getIconDra());
        noNewGiftsIv.setVisibility(View.VISIBLE);
        viewWidth = noNewGiftsIv.getLayoutParams().width;
        viewHeight = noNewGiftsIv.getLayoutParams().height;
        if (mParams != null) {
            mParams.width = viewWidth;
            // Not focusable keeps key input with the game, not touch modal lets outside touches
            // reach windows behind, and no limits lets the window extend past the screen edge,
            // which the half-hidden tuck needs.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, mParams);
        }
        startTimer() ;
    }
    private ImageView noNewGiftsIv;

    protected String layoutName() {
        return "one_floating_window_small_view";
    }

    protected String iconIdName() {
        return "one_floating_small_icon_img";
    }

    private AnimatorSet hiddenAnimator ;
    /**
     * The target leaves half the icon beyond the edge. Example: with safe left 0 and viewWidth
     * 120, the icon slides 0 → -60; with right 1080, it slides 960 → 1020. A 600 ms spin plays
     * first and then the 300 ms slide, and the icon is dimmed to 0.5 when both are done.
     */
    private void small_window_hidden(){

        // 旋转的值
        float fromDegrees = 0f ;
        float toDegrees = 360f ;

        // 移动的目标值
        int toLeft ;

        // 移动的起始值
        int fromLeft ;
        // 停靠在左滑动
        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {


            OSDataCache.setFloatPosition(1);

            toLeft = windowSafeArea.left - viewWidth/2;

            fromLeft = windowSafeArea.left ;
        }
        // 停靠在右边
        else {
            OSDataCache.setFloatPosition(2);
            toLeft = windowSafeArea.right - viewWidth/2;

            fromLeft = windowSafeArea.right - viewWidth ;
        }

        hiddenAnimator = new AnimatorSet() ;

        // The rotation animator is built once and reused; the slide is rebuilt each time because
        // its endpoints depend on the side.
        if (hiddenAnimatorStep01 == null){

            // 设置 一个旋转动画
            hiddenAnimatorStep01 = ObjectAnimator.
                    ofFloat(OneFloatingWindowSmallLayout.this, "rotation", new float[]{fromDegrees, toDegrees}).
                    setDuration(600);
        }

        hiddenAnimatorStep02 = ValueAnimator.ofInt(fromLeft, toLeft);
        hiddenAnimatorStep02.setDuration(300);
        hiddenAnimatorStep02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAttachedToWindow) {
                    int val = (int) animation.getAnimatedValue();
                    mParams.x = val;
                    windowManager.updateViewLayout(OneFloatingWindowSmallLayout.this, mParams);
                }
            }
        });


        hiddenAnimator.playSequentially(hiddenAnimatorStep01, hiddenAnimatorStep02);
        hiddenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hiddenAnimator.start();
    }

    private ObjectAnimator hiddenAnimatorStep01 ;
    private ValueAnimator hiddenAnimatorStep02 ;

    private ValueAnimator visibleAnimator ;

    /**
     * Cancelling first leaves at most one pending tuck. The task fires on the Timer thread, so the
     * animation is posted to the UI thread.
     */
    private void startTimer(){

        if (timer != null){
            timer.cancel();
            timer = null ;
        }
        timer = new Timer() ;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        small_window_hidden();
                    }
                });


            }
        }, 3000) ;
    }

    /**
     * x is left unclamped, but y is kept within [top, bottom - viewHeight]. Example: with safe top
     * 80, finger y 50 and yInView 20, y is 30, which is raised to 80.
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - screenOffset[0] - xInView);
        int y = (int) (yInScreen - screenOffset[1] - yInView);
        if (y < windowSafeArea.top) {
            y = windowSafeArea.top;
        } else if (y > windowSafeArea.bottom - viewHeight) {
            y = windowSafeArea.bottom - viewHeight;
        }
        mParams.y = y;
        windowManager.updateViewLayout(this, mParams);
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public Rect getWindowSafeArea() {
        return windowSafeArea;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the notch geometry, so the origin and safe rectangle are re-read.
        screenOffset = notchScreenAdapter.getVisibleOrigin() ;
        windowSafeArea = notchScreenAdapter.getSafeRect() ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for every action keeps the whole gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                //停止动画
                if(mMoveToEdgeAnimator!=null){
                    mMoveToEdgeAnimator.cancel();
                    mMoveToEdgeAnimator = null ;
                }
                if(hiddenAnimator!=null){
                    // end() rather than cancel() jumps the tuck to its final state, which fires
                    // onAnimationEnd and sets alpha 0.5; the alpha check below then restores it to
                    // 1.
                    hiddenAnimator.end();
                    hiddenAnimator=null;
                }
                if (visibleAnimator != null){
                    visibleAnimator.cancel();
                    visibleAnimator = null ;
                }
                if(timer!=null){
                    timer.cancel();
                    timer = null ;
                }
                if (getAlpha() == 0.5f){
                    setAlpha(1) ;
                }

                // 手指按下时记录必要数据
                xInView = event.getX();
                yInView = event.getY();

                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();

                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                // Geometry is refreshed at each press so the whole gesture uses the current safe
                // area.
                screenOffset = notchScreenAdapter.getVisibleOrigin() ;
                windowSafeArea = notchScreenAdapter.getSafeRect();
                break;

            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                float moveDx = Math.abs(xInScreen - xDownInScreen) ;
                float moveDy = Math.abs(yInScreen - yDownInScreen) ;

                // 更新每一次的 dx dy
                this.maxDx = maxDx>moveDx?maxDx:moveDx ;
                this.maxDy = maxDy>moveDy?maxDy:moveDy ;
                // 移动时更新小悬浮窗的位置
                updateViewPosition();

                break;
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕时，若移动距离未超过阈值，则视为触发了单击事件。
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                float dx = Math.abs(xInScreen - xDownInScreen);
                float dy = Math.abs(yInScreen - yDownInScreen);

                // 更新每一次的 dx dy
                this.maxDx = maxDx>dx?maxDx:dx ;
                this.maxDy = maxDy>dy?maxDy:dy ;

                // 如果小于某一个阈值 就 进入 打开
                if (maxDx <=5 && maxDy<=5) {
                    openWindow();
                } else {
                    // 松一开手就立即靠边
                    moveViewToEdge();
                }

                maxDx = 0 ;
                maxDy = 0 ;
                break;
            default:
                break;
        }

        return true;
    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        isAttachedToWindow = attachedToWindow;
    }

    @Override
    public void onPresentSuccess(int tag, ResponseData data) {

    }

    @Override
    public void onPresentError(int tag, MrError error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    public void finish(){
        // Cancels every animator and the timer and clears the attached flag, so a tuck already in
        // progress stops writing layout updates.
        if (mMoveToEdgeAnimator != null)
            mMoveToEdgeAnimator.cancel();

        if (hiddenAnimatorStep01 != null)
            hiddenAnimatorStep01.cancel();

        if (hiddenAnimatorStep02 != null)
            hiddenAnimatorStep02.cancel();

        if (hiddenAnimator != null)
            hiddenAnimator.cancel();

        if (visibleAnimator != null)
            visibleAnimator.cancel();

        if (timer!=null){
            timer.cancel();
            timer = null ;
        }

        setAttachedToWindow(false);
    }
}
