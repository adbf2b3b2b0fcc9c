/*
 * Builds a configurable input row. init inflates the "mr_edit_text" layout into this view, finds
 * its children by resource name, and reads custom XML attributes for the icon, input type, hint,
 * warning text and the visibility of the icon and button. display restores a saved State: text,
 * caret, focus and the warning, whose text comes from a string resource name. Callers read and
 * write the text with getInputText and setInputText, and drive the button with setBtnText and
 * setBtnEnabled. Focus changes and button taps reach the registered listeners with this row as the
 * view, so one listener can serve several rows.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * Input row combining an icon, an EditText, an optional action button (such as "get code") and a
 * warning line. It is configured from custom XML attributes and reports focus changes and button
 * clicks as this view rather than the inner views.
 */
public class MrEditTextView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Used by display to turn a warning's resource name into text.
     */
    private Context mCtx;
    private ImageView mEtImg;
    private EditText mEt;
    private Button mEtBtn;
    private TextView mEtWarningTv;
    private RelativeLayout mEtWarningLayout;
    private OnEtFocusChangeListener mOnEtFocusChangeListener;
    /**
     * Gets only button taps, since the button is the only child given this row as its click
     * listener.
     */
    private OnEtClickListener mOnEtClickListener;

    public MrEditTextView(Context context) {
        this(context, null);
    }

    public MrEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    /**
     * Inflation must come first; with attachToRoot true the views are children of this row, and
     * the lookups below find them by resource name.
     */
    private void init(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutIdentifier(context, "mr_edit_text"),
                        this, true);

        int imageId = ResourceUtil.getIdIdentifier(context, "r2_et_img");
        int r2EtId = ResourceUtil.getIdIdentifier(context, "r2_et");
        int r2EtBtnId = ResourceUtil.getIdIdentifier(context, "r2_et_btn");
        int r2EtWarningTvId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_tv");
        int r2EtWarningLayoutId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_layout");

        mEtImg = (ImageView) inflate.findViewById(imageId);
        mEt = (EditText) inflate.findViewById(r2EtId);
        // Focus of the inner EditText is caught here and passed on as this row.
        mEt.setOnFocusChangeListener(this);
        mEtBtn = (Button) inflate.findViewById(r2EtBtnId);
        mEtBtn.setOnClickListener(this);
        mEtWarningTv = (TextView) inflate.findViewById(r2EtWarningTvId);

        mEtWarningLayout = (RelativeLayout) inflate.findViewById(r2EtWarningLayoutId);
        // INVISIBLE rather than GONE, so showing the warning does not shift the layout.
        mEtWarningLayout.setVisibility(INVISIBLE);

        // A null default keeps the icon from the layout when the XML gives none.
        Drawable img = ResourceUtil.getAttribute(context, attrs, "image", Drawable.class, null);
        if (img != null) {
            mEtImg.setImageDrawable(img);
        }
        // Only "phone", "password" and "number" change the input type; anything else keeps the
        // type from the XML layout.
        String inputType = ResourceUtil.getAttribute(context, attrs, "inputType", String.class, "");
        if ("phone".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) {
            // The text class with the password variation masks the typed characters;
            // TYPE_CLASS_PHONE and TYPE_CLASS_NUMBER bring up the phone and digit keyboards.
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        String hint = ResourceUtil.getAttribute(context, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            // The hint goes through setHint so it gets the fixed size and colour, not the field's
            // text style.
            setHint(hint);
        }
        String warning = ResourceUtil.getAttribute(context, attrs, "warning", String.class, "");
        if (!TextUtils.isEmpty(warning)) {
            mEtWarningTv.setText(warning);
        }
        boolean isImage = ResourceUtil.getAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        mEtImg.setVisibility(isImage ? View.VISIBLE : GONE);
        // The action button is shown only where the XML asks for it.
        boolean isButton = ResourceUtil.getAttribute(context, attrs, "buttonvisibility", Boolean.class, false);
        mEtBtn.setVisibility(isButton ? View.VISIBLE : GONE);
    }

    /**
     * Styles the hint apart from typed text: 13 dp over the whole string, whatever the field's
     * text size, in a fixed grey of rgb(106, 104, 104).
     */
    private void setHint(String hint) {
        SpannableString ss = new SpannableString(hint);
        // The second argument true means the 13 is in density-independent pixels, so on a
        // density-3 screen the hint is drawn 39 px high.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEt.setHint(new SpannedString(ss));
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * Applies a saved State. errContent "none" or "" hides the warning; any other value is a
     * string resource name.
     */
    public void display(State state) {
        // Setting the text before requesting focus lets the caret land after the last character of
        // the restored content.
        mEt.setText(state.getContent());
        if (state.getHasFocus()) {
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }
        // Only these two values hide the warning; any other value must name an existing string
        // resource, because it is resolved below.
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String errContent = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, state.getErrContent()));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(errContent);
        }
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    public void setInputText(String text) {
        // Goes through EditText.setText, so any TextWatcher on the field fires as if the user had
        // typed.
        mEt.setText(text);
    }

    public void setBtnText(String text) {
        mEtBtn.setText(text);
    }

    public void setBtnEnabled(boolean enabled) {
        // Only the button's enabled state changes; its text and visibility stay as they are.
        mEtBtn.setEnabled(enabled);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnEtFocusChangeListener != null) {
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        // No check on v is needed: the button is the only view that calls this.
        if (mOnEtClickListener != null) {
            mOnEtClickListener.onEtClick(this);
        }
    }

    public void setOnEtFocusChangeListener(OnEtFocusChangeListener onEtFocusChangeListener) {
        this.mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    public void setOnEtClickListener(OnEtClickListener onEtClickListener) {
        this.mOnEtClickListener = onEtClickListener;
    }

    public interface OnEtFocusChangeListener {
        void onEtFocusChange(View v, boolean hasFocus);
    }

    public interface OnEtClickListener {
        void onEtClick(View v);
    }

    /** The password row's State: text, warning name ("none" at first) and focus. */
    public static class State extends MrEditPasswordView.State {
    }
}
