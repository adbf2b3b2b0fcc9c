/*
 * Shows queued dialogs one at a time, in first-in first-out order. addDialog only enqueues, and
 * showDialogs shows the head of the queue when nothing is showing. The dismiss listener of each
 * shown dialog clears the showing flag and, when autoNext is on, shows the next dialog. Changes to
 * the queue and the flag are made under the instance lock.
 */
package com.callaren.oneCore.handle;

import android.app.Dialog;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 弹窗管理器 同时只会弹出一个弹窗
 * 可以添加弹窗
 * 后一个弹框会按照先入先出的规则 在前一个弹框关闭时 触发下一个弹框弹出
 *
 */
public class DialogManager {
    /**
     * 消息队列，所有的在队列中的消息，按照先后顺序展现
     */
    private final Queue<Dialog> dialogQueue = new LinkedList<>();

    // 当前是否有dialog正在显示
    private volatile boolean isShowing = false;

    private DialogManager() {
    }

    private volatile static DialogManager SINGLETON;

    private volatile boolean autoNext = true;

    /**
     * Double-checked locking; SINGLETON is volatile so other threads see a fully built instance.
     */
    public static DialogManager getInstance() {
        if (SINGLETON == null) {
            synchronized (DialogManager.class) {
                if (SINGLETON == null) {
                    SINGLETON = new DialogManager();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 添加一个dialog到待显示队列
     */
    public boolean addDialog(Dialog ad) {
        // Only enqueues; nothing appears until showDialogs is called.
        synchronized (this) {
            return dialogQueue.offer(ad);
        }
    }

    /**
     * 判断dialog是否正在展示
     *
     * @return 正在展示为true，否则为false
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 获取未显示Dialog的数量
     */
    public int pendingCount() {
        synchronized (this) {
            return dialogQueue.size();
        }
    }

    /**
     * 自动显示下一个 默认自动弹出下一个
     */
    public void setAutoNext(boolean autoNext) {
        // With false, a dismiss only clears isShowing, and the next dialog waits for a manual
        // showDialogs call.
        this.autoNext = autoNext;
    }

    /**
     * 手动显示下一个
     */
    public void showDialogs() {
        synchronized (this) {
            if (isShowing) {
                return;
            }
            Dialog nextDialog = dialogQueue.poll();
            if (nextDialog == null) { // 无待显示的dialog
                return;
            }
            isShowing = true;
            // Replaces any dismiss listener the caller set on this dialog.
            nextDialog.setOnDismissListener(di -> {
                // 一个弹窗显示结束，消除状态标志，并触发下一个待显示的弹窗
                synchronized (this) {
                    isShowing = false;
                }
                if (autoNext) {
                    showDialogs();
                }
            });
            // Dialog.show must run on the UI thread, so showDialogs should be called from that
            // thread.
            nextDialog.show();
        }
    }
}
