/*
 * Builds a composite username row. init inflates the "mr_edit_spinner" layout into this view,
 * finds its children by resource name through ResourceUtil, and applies the optional XML
 * attributes "image", "hint", "warning" and "imagevisibility". display pushes a saved State back
 * into the row, while getInputText and addTextChangedListener reach the inner EditText directly. A
 * tap on the drop-down image reads the saved accounts afresh and opens a popup. A pick from the
 * popup fills the field, then calls OnDropListItemClick. Focus changes are passed on with this row
 * as the view, so one listener can tell several rows apart.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Username row with a drop-down of the accounts saved on this device. Picking one fills the name
 * and hands that account's saved password to the OnDropListItemClick listener.
 */
public class MrEditSpinnerView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Kept for resolving string resources in display and for building the popup and reading
     * accounts in onClick.
     */
    private Context mCtx;
    private ImageView mEtImg;
    private EditText mEt;
    private ImageView mDropDownIv;
    private TextView mEtWarningTv;
    private RelativeLayout mEtWarningLayout;
    /**
     * Reuses MrEditTextView's listener type, so a form can handle focus on both row kinds with one
     * listener.
     */
    private MrEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;
    private OnDropListItemClick mOnDropListItemClick;

    public MrEditSpinnerView(Context context) {
        this(context, null);
    }

    public MrEditSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    /**
     * The layout must be inflated first: with attachToRoot true the returned view is this row, and
     * every findViewById below searches it.
     */
    private void init(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutIdentifier(context, "mr_edit_spinner"),
                        this, true);

        int imageId = ResourceUtil.getIdIdentifier(context, "r2_et_img");
        int r2EtId = ResourceUtil.getIdIdentifier(context, "r2_et");
        int dropDownId = ResourceUtil.getIdIdentifier(context, "drop_list_down_iv");
        int r2EtWarningTvId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_tv");
        int r2EtWarningLayoutId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_layout");

        mEtImg = (ImageView) inflate.findViewById(imageId);
        mEt = (EditText) inflate.findViewById(r2EtId);
        mEt.setOnFocusChangeListener(this);
        mDropDownIv = (ImageView) inflate.findViewById(dropDownId);
        mDropDownIv.setOnClickListener(this);
        mEtWarningTv = (TextView) inflate.findViewById(r2EtWarningTvId);
        mEtWarningLayout = (RelativeLayout) inflate.findViewById(r2EtWarningLayoutId);
        // INVISIBLE keeps the warning's space reserved, so showing it later does not move the rows
        // below.
        mEtWarningLayout.setVisibility(INVISIBLE);

        // Attributes are read by name, and the last argument is the default passed in: no icon,
        // empty hint or warning text, icon visible.
        Drawable img = ResourceUtil.getAttribute(context, attrs, "image", Drawable.class, null);
        if (img != null) {
            mEtImg.setImageDrawable(img);
        }
        String hint = ResourceUtil.getAttribute(context, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            mEt.setHint(hint);
        }
        String warning = ResourceUtil.getAttribute(context, attrs, "warning", String.class, "");
        if (!TextUtils.isEmpty(warning)) {
            mEtWarningTv.setText(warning);
        }
        boolean isImage = ResourceUtil.getAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        mEtImg.setVisibility(isImage ? View.VISIBLE : GONE);
    }

    /**
     * Applies a saved State. errContent "none" or "" hides the warning; any other value is a
     * string resource name.
     */
    public void display(State state) {
        // Text is set before focus is requested, so the caret goes to the end of the new text;
        // content "abc" leaves the caret at 3.
        mEt.setText(state.getContent());
        if (state.getHasFocus()) {
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            // The saved value is a resource name, not text, so it is looked up through
            // ResourceUtil and read from mCtx each time display runs.
            String errContent = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, state.getErrContent()));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(errContent);
        }
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEt.addTextChangedListener(watcher);
    }

    /**
     * Opens the list of saved accounts under this row. Nothing opens when none is saved.
     */
    @Override
    public void onClick(View v) {
        // Read on every tap, so accounts saved since the last opening show up without rebuilding
        // the view.
        final Map<String, String> accounts = SharedPreferenceUtil.getAccountsMap(mCtx);
        if (accounts.isEmpty()) {
            return;
        }
        // Copying the keys into a list fixes one order for both the adapter and the click handler,
        // so a clicked position indexes the same name that was shown.
        final List<String> names = new ArrayList<>(accounts.keySet());
        final ListPopupWindow popup = new ListPopupWindow(mCtx);
        popup.setAdapter(new ArrayAdapter<>(mCtx, android.R.layout.simple_list_item_1, names));
        // Anchored to the whole row rather than to the image, so the list opens under the full
        // width of the field.
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                // The name goes in first: a text watcher may clear the password on the change.
                mEt.setText(name);
                mEt.setSelection(mEt.length());
                if (mOnDropListItemClick != null) {
                    // The password is looked up by the picked name in the map read when the popup
                    // opened.
                    mOnDropListItemClick.onItemClick(accounts.get(name));
                }
                // Dismissed after the listener runs, so the listener sees the field already
                // filled.
                popup.dismiss();
            }
        });
        popup.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // No listener set means the change is dropped; the focus itself still moves.
        if (mOnEtFocusChangeListener != null) {
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    public void setOnEtFocusChangeListener(MrEditTextView.OnEtFocusChangeListener onEtFocusChangeListener) {
        this.mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    public void setOnDropListItemClick(OnDropListItemClick onDropListItemClick) {
        this.mOnDropListItemClick = onDropListItemClick;
    }

    public interface OnDropListItemClick {
        /**
         * Receives the saved value stored under the picked account name, which the class comment
         * describes as its password.
         */
        void onItemClick(String password);
    }

    /** The password row's State: text, warning name ("none" at first) and focus. */
    public static class State extends MrEditPasswordView.State {
    }
}
