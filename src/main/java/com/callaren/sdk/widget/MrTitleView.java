/*
 * Builds a title bar from the "mr_title" layout. init finds the back image, close image and title
 * text by resource name, makes this view their click listener, and reads XML attributes for the
 * title, the visibility of each image, and an optional logo view. onClick tells the two images
 * apart by identity and calls OnBackListener or OnCloseListener; a tap does nothing while its
 * listener is unset. The listeners can be set or replaced at any time after construction.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * Title bar with a back image on the left, a title in the middle and a close image on the right.
 * Taps on the images are reported through OnBackListener and OnCloseListener.
 */
public class MrTitleView extends RelativeLayout implements View.OnClickListener {
    private ImageView mBackImg;
    private ImageView mCloseImg;
    private TextView mContentTv;
    private OnBackListener mOnBackListener;
    private OnCloseListener mOnCloseListener;

    public MrTitleView(Context context) {
        this(context, null);
    }

    public MrTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The images get this view as their click listener right after lookup, so taps work even if no
     * attribute is set.
     */
    private void init(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutIdentifier(context, "mr_title"),
                        this, true);

        mBackImg = (ImageView) inflate.findViewById(ResourceUtil.getIdIdentifier(context, "r2_title_back_img"));
        mCloseImg = (ImageView) inflate.findViewById(ResourceUtil.getIdIdentifier(context, "r2_title_close_img"));
        mContentTv = (TextView) inflate.findViewById(ResourceUtil.getIdIdentifier(context, "r2_title_content_tv"));
        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);

        // An empty or missing title leaves whatever text the layout itself defines.
        String title = ResourceUtil.getAttribute(context, attrs, "titlecontent", String.class, "");
        if (!TextUtils.isEmpty(title)) {
            mContentTv.setText(title);
        }
        // Back is shown and close hidden unless the XML says otherwise.
        boolean isBack = ResourceUtil.getAttribute(context, attrs, "backvisibility", Boolean.class, true);
        // INVISIBLE rather than GONE keeps each image's space, so the title stays in the same
        // place whether or not the images show.
        mBackImg.setVisibility(isBack ? View.VISIBLE : INVISIBLE);
        boolean isClose = ResourceUtil.getAttribute(context, attrs, "closevisibility", Boolean.class, false);
        mCloseImg.setVisibility(isClose ? View.VISIBLE : INVISIBLE);
        // A logo layout, when given, takes the place of the title text.
        View logo = ResourceUtil.getAttribute(context, attrs, "title_logo_layout", View.class, null);
        if (logo != null) {
            mContentTv.setVisibility(GONE);
            // The logo is added as a new child, centred in the bar, and the title text is hidden
            // so the two do not overlap.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(logo, lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, since these two images are the only views that send clicks here.
        if (v == mBackImg) {
            if (mOnBackListener != null) {
                mOnBackListener.onBack();
            }
        } else if (v == mCloseImg) {
            if (mOnCloseListener != null) {
                mOnCloseListener.onClose();
            }
        }
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.mOnBackListener = onBackListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
