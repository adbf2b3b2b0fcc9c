/*
 * Shows Android dialogs one at a time through a single shared instance: showDialog displays a
 * dialog when none is showing and queues it otherwise. The dismiss listener it installs clears the
 * current slot and then shows the next queued dialog, in first-in first-out order.
 */
package com.callaren.onegame.controller;

import android.app.Dialog;

import com.callaren.oneCore.handle.DialogManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * <p>描述： 对话框控制</p>
 */
public class DialogController {
    private static DialogController SINGLETON;
    private Dialog currentDialog;
    private Queue<Dialog> waitingDialogs = new LinkedList<>();
    private DialogController() {
    }
    public static DialogController getInstance() {
        if (SINGLETON == null) {
            synchronized (DialogManager.class) {
                if (SINGLETON == null) {
                    SINGLETON = new DialogController();
                }
            }
        }
        return SINGLETON;
    }
    private void showNextDialog() {
        if (!waitingDialogs.isEmpty()) {
            showDialog(waitingDialogs.poll());
        }
    }

    /**
     * The dismiss listener set here takes the place of any listener the dialog already had, so a
     * listener set earlier by the caller no longer runs.
     */
    public void showDialog(Dialog dialog) {
        if (currentDialog == null) {
            currentDialog = dialog;
            currentDialog.setOnDismissListener(dialog1 -> {
                currentDialog = null;
                showNextDialog();
            });
            currentDialog.show();
        } else {
            waitingDialogs.add(dialog);
        }
    }
}
