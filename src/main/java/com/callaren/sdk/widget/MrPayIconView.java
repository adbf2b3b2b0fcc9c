package com.callaren.sdk.widget;

import android.view.View;

/**
 * Pay icon row; only its click listener type is in use.
 */
public class MrPayIconView {

    public interface OnIconClickListener {
        void onIconClick(View v);
    }
}
