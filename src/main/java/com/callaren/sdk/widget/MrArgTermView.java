/*
 * Draws a terms row: a checkbox followed by one tappable text link for each entry in the cached
 * name-to-address map. Each change of the checkbox is saved through SharedPreferenceUtil as "1" or
 * "0". Links are placed in a chain, the first to the right of the message text and each later one
 * to the right of the link before it. Tapping a link strips the "ysxy:" prefix from its address
 * and opens it in a MrHtmlPageWebViewDialogFragment. setAct must be called before the box is
 * toggled or a link is tapped, because both listeners use the stored activity.
 */
package com.callaren.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrHtmlPageWebViewDialogFragment;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Set;

public class MrArgTermView extends RelativeLayout implements View.OnClickListener {
    private boolean mIsChecked = true;
    private RelativeLayout mCheckLayout;
    private CheckBox mTermChecked;
    private boolean mDisable = false;
    private ImageView mCheckImg;
    private ImageView mCheckedImg;
    private TextView mTermTv;

    /**
     * Set only through setAct; the checkbox listener and every link click read it.
     */
    private Activity act;

    private OnClickTermListener mOnClickTermListener;


    private int termCheckedId;

    public MrArgTermView(Context context) {
        this(context,null);
    }

    public MrArgTermView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        OneLogger.d("OneSdk","MrArgTermView开始","safe");

        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the whole inflated row.
        View inflate = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutIdentifier(context, "mr_custom_term"),
                        this,true);
        int idIdentifier = ResourceUtil.getIdIdentifier(context, "term_checked");
        int mrWenBenBoxId = ResourceUtil.getIdIdentifier(context, "wenben_box");
        int msgTextId = ResourceUtil.getIdIdentifier(context, "msg_text");

        RelativeLayout wenBenBox = (RelativeLayout) inflate.findViewById(mrWenBenBoxId);

        mTermChecked = (CheckBox)inflate.findViewById(idIdentifier);




        // Runs for user taps and for setChecked calls alike, so each state change is saved
        // immediately.
        mTermChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtil.putLoginXyFlag(act, isChecked?"1":"0");
            }
        });

        // Keys become the link text and values hold the address to open, read again at click time.
        final HashMap<String, String> prUrlMap = DataCacheHandler.getPrUrlMap();
        OneLogger.d("OneSdk","map对象："+prUrlMap,"safe");

        // Holds the id of the link added last; zero marks that no link has been placed yet.
        int backIds = 0;
        HashMap<String,Integer> map = new HashMap<>();
        Set<String> strings = prUrlMap.keySet();
        // HashMap key order is not insertion order, so the left-to-right order of the links
        // follows the map's iteration order.
        for (final  String key : strings) {



            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

            OneLogger.d("OneSdk","backIds数据："+backIds,"safe");
            // the first link sits right of the message text, each following one right of the previous link
            if(backIds == 0){
                layoutParams.addRule(RelativeLayout.RIGHT_OF,msgTextId);
            }else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF,backIds);
            }

            OneLogger.d("OneSdk","索引："+key,"safe");
            TextView textView = new TextView(context);
            // Math.random() * 100000000 + 1 lies in [1, 100000001), so the cast gives an id from 1
            // to 100000000; the next link uses it as its RIGHT_OF anchor.
            textView.setId((int) (Math.random() * 100000000 + 1));
            textView.setText(key);
            textView.setTextSize(11);
            textView.setTextColor(0xfffea838);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // key is captured as final, so each link looks up its own address when tapped,
                    // not when it is created.
                    String value = prUrlMap.get(key);

                    String target = "ysxy:";

                    // replace removes every occurrence of the prefix, so "ysxy:abc" becomes "abc"
                    // and a value without the prefix is passed through unchanged.
                    String replace = value.replace(target, "");

                    MrHtmlPageWebViewDialogFragment dialogFragment = new MrHtmlPageWebViewDialogFragment(act, replace, new MrCallback() {
                        @Override
                        public void onFail(MrError mrError) {

                        }

                        @Override
                        public void onSuccess(Object object) {

                        }
                    });

                    // Shown on the stored activity's fragment manager under the tag "l_ys_ui".
                    dialogFragment.show(act.getFragmentManager(),"l_ys_ui");

                }
            });

            wenBenBox.addView(textView,layoutParams);

            // Trace: the first link anchors to msgTextId and stores its id, say 42; the second
            // link then gets RIGHT_OF 42, and so on.
            backIds = textView.getId();

        }








    }



    @Override
    public void onClick(View v) {
    }

    public boolean isChecked() {
        return mTermChecked.isChecked();
    }

    /**
     * Goes through the checkbox, so the change listener fires and saves the new flag.
     */
    public void setChecked(Boolean isChecked) {
        mTermChecked.setChecked(isChecked);
    }

    public void setmDisable(boolean disable) {
        mDisable = disable;
    }

    public interface OnClickTermListener {
        void onClickTerm(View v);
        void onChecked(View v, boolean isChecked);
    }

    /**
     * Must be called before the checkbox changes or a link is tapped.
     */
    public void setAct(Activity activity){
        this.act = activity;
    }
}
