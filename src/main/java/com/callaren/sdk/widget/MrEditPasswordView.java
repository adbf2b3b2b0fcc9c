/*
 * A compound text input with an icon, an EditText, a show-password checkbox, a warning row and a
 * hideable extra view. init inflates the layout and applies the custom XML attributes image,
 * inputType, hint, warning, imagevisibility and hideviewvisibility through
 * ResourceUtil.getAttribute. After that, display restores a saved State (text, focus and error),
 * and displayError or displayWarningLayout control the warning row. Error values are string
 * resource names that are resolved to localized text, not the text itself. The class listens to
 * its own EditText and checkbox: the checkbox switches password masking, and focus changes are
 * forwarded to an optional listener.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * Registers itself as the EditText's focus listener and as the checkbox's change listener in init,
 * so both callbacks below run for views inside this layout.
 */
public class MrEditPasswordView extends LinearLayout implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
    private Context mCtx;
    private ImageView mEtImg;
    private EditText mEt;
    private TextView mEtWarningTv;
    private CheckBox mEtIsShowPass;
    private RelativeLayout mEtWarningLayout;
    /**
     * Uses the listener type declared by MrEditTextView; it stays null until set, and focus events
     * are dropped until then.
     */
    private MrEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;
    private LinearLayout mInputLinearLayout;
    private View mEtPasswordHideView;

    public MrEditPasswordView(Context context) {
        this(context, null);
    }

    public MrEditPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot true, the inflated children belong to this LinearLayout and inflate
        // returns this view.
        View inflate = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutIdentifier(context, "mr_edit_password"),
                        this, true);

        int imageId = ResourceUtil.getIdIdentifier(context, "r2_et_img");
        int r2EtId = ResourceUtil.getIdIdentifier(context, "r2_et");
        int r2EtWarningTvId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_tv");
        int r2EtWarningLayoutId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_layout");
        // The checkbox behind this id acts as the show-password toggle handled in
        // onCheckedChanged.
        int r2EtIsShowPassId = ResourceUtil.getIdIdentifier(context, "drop_list_down_iv");
        int inputLinearLayoutId = ResourceUtil.getIdIdentifier(context, "input_linearlayout");
        int mrEditPasswordHideViewId = ResourceUtil.getIdIdentifier(context, "r2_edit_password_hide_view");

        mInputLinearLayout = (LinearLayout) inflate.findViewById(inputLinearLayoutId);
        mEtImg = (ImageView) inflate.findViewById(imageId);
        mEt = (EditText) inflate.findViewById(r2EtId);
        mEt.setOnFocusChangeListener(this);
        mEtWarningTv = (TextView) inflate.findViewById(r2EtWarningTvId);
        mEtIsShowPass = (CheckBox) inflate.findViewById(r2EtIsShowPassId);
        mEtIsShowPass.setOnCheckedChangeListener(this);

        mEtWarningLayout = (RelativeLayout) inflate.findViewById(r2EtWarningLayoutId);
        // INVISIBLE rather than GONE keeps the warning row's space reserved, so the layout does
        // not shift when an error is shown.
        mEtWarningLayout.setVisibility(INVISIBLE);

        mEtPasswordHideView = inflate.findViewById(mrEditPasswordHideViewId);



        // A null default means the layout's own image is kept when the attribute is absent.
        Drawable img = ResourceUtil.getAttribute(context, attrs, "image", Drawable.class, null);
        if (img != null) {
            mEtImg.setImageDrawable(img);
        }
        // An empty or unknown value matches no branch and keeps the input type set in the layout
        // file.
        String inputType = ResourceUtil.getAttribute(context, attrs, "inputType", String.class, "");
        if ("phone".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        String hint = ResourceUtil.getAttribute(context, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }
        String warning = ResourceUtil.getAttribute(context, attrs, "warning", String.class, "");
        if (!TextUtils.isEmpty(warning)) {
            mEtWarningTv.setText(warning);
        }
        // Defaults to true, so the icon is shown unless the attribute explicitly sets false.
        boolean isImage = ResourceUtil.getAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        if (isImage) {
            mEtImg.setVisibility(View.VISIBLE);
        } else {
            mEtImg.setVisibility(GONE);
        }

        // Also defaults to true, so the extra view is visible unless the attribute turns it off.
        boolean isPasswordHideOpen = ResourceUtil.getAttribute(context, attrs, "hideviewvisibility", Boolean.class, true);
        if (isPasswordHideOpen) {
            mEtPasswordHideView.setVisibility(View.VISIBLE);
        } else {
            mEtPasswordHideView.setVisibility(GONE);
        }
    }

    private void setHint(String hint) {
        SpannableString ss = new SpannableString(hint);//定义hint的值
        // Sizes only the hint text at 13sp, independent of the typed text's size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss1 = new SpannedString(ss);
        mEt.setHint(ss1);//一定要进行转换,否则属性会消失
        // The hint color is set in code and overrides any hint color from the layout.
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * Restores the text, optionally the focus, and the error state from a State snapshot.
     */
    public void display(State state) {
        mEt.setText(state.getContent());
        if (state.getHasFocus()) {
            mEt.requestFocus();
            // Moves the cursor to the end of the restored text so typing continues after it.
            mEt.setSelection(mEt.length());
        }
        // Both the default "none" and the empty string hide the warning; a null errContent matches
        // neither check and goes to the lookup branch.
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String errContent = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, state.getErrContent()));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(errContent);
        }
    }

    /**
     * Null or empty hides the warning; any other value is a string resource name. The message is
     * returned as passed, so callers can store or test it in one step.
     */
    public String displayError(String message) {
        if (TextUtils.isEmpty(message)) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String errContent = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, message));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(errContent);
        }
        return message;
    }

    public void displayWarningLayout(boolean isShow) {
        if (isShow) {
            mEtWarningLayout.setVisibility(View.VISIBLE);
        } else {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        }
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    public void setInputText(String text) {
        mEt.setText(text);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the plain text, unchecked masks it.
        mEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        mEt.postInvalidate();
        // Moves the caret to the end of the text after the masking switch, so typing continues
        // after the last character.
        Editable content = mEt.getText();
        if (content instanceof Spannable) {
            Selection.setSelection(content, content.length());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnEtFocusChangeListener != null) {
            // The source passed on is this compound view, not the inner EditText.
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    public void setOnEtFocusChangeListener(MrEditTextView.OnEtFocusChangeListener onEtFocusChangeListener) {
        this.mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    /**
     * Snapshot that display reads: content, focus and the name of an error string resource.
     */
    public static class State {
        private String content;
        /**
         * Defaults to "none", which display treats as no error.
         */
        private String errContent = "none";
        private boolean hasFocus;

        public String getContent() {
            return content;
        }

        public String getErrContent() {
            return errContent;
        }

        public boolean getHasFocus() {
            return hasFocus;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setErrContent(String errContent) {
            this.errContent = errContent;
        }

        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    public interface OnEtClickListener {
        void onEtClick(View v);
    }
}
