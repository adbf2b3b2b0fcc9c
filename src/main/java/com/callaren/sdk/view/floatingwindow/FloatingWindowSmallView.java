package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;

import com.callaren.onegame.layout.floatingwindow.OneFloatingWindowSmallLayout;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/** The game's small float icon: the launcher's one with its own layout; a tap opens the user centre. */
public class FloatingWindowSmallView extends OneFloatingWindowSmallLayout {

    public FloatingWindowSmallView(Activity context) {
        super(context);
    }

    @Override
    protected String layoutName() {
        return "mr_floating_window_small_view";
    }

    @Override
    protected String iconIdName() {
        return "floating_small_icon_img";
    }

    @Override
    protected void openPanel() {
        FloatingWindowManager.showBigWindow(mAct);
        FloatingWindowManager.removeSmallWindowAsync(mAct.getApplicationContext());
    }
}
