/*
 * Shows a read-only line of text. The constructor inflates the "mr_text_view" layout into this row
 * and keeps its "r2_tv" TextView. setContentText and getContentText write and read that TextView.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * Read-only row: a text (such as the bound phone number).
 */
public class MrTextView extends LinearLayout {
    private TextView mTv;

    public MrTextView(Context context) {
        this(context, null);
    }

    public MrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutIdentifier(context, "mr_text_view"),
                        this, true);
        // The id is found by resource name, so the layout must contain a view named "r2_tv" or the
        // setters below fail.
        mTv = (TextView) inflate.findViewById(ResourceUtil.getIdIdentifier(context, "r2_tv"));
    }

    public void setContentText(String text) {
        mTv.setText(text);
    }

    public String getContentText() {
        // Returns the displayed text as a plain String, without spans.
        return mTv.getText().toString();
    }
}
