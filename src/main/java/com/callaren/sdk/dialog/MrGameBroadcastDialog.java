/*
 * Shows a full-screen broadcast notice whose HTML content is rendered in a WebView with no base
 * URL. The confirm button always dismisses the dialog. If the is_show_next_time checkbox is ticked
 * at that moment, it first sends a BroadcastNoticeRequest carrying the stored user id and the
 * notice id.
 */
package com.callaren.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.callaren.sdk.entity.request.BroadcastNoticeRequest;
import com.callaren.sdk.model.d.RequestTask;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class MrGameBroadcastDialog extends MrBaseDialog{
    public MrGameBroadcastDialog(Context context, String content, String noticeId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_broadcast_dialog"));
        WebView webView = findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_dialog_webview"));
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        CheckBox checkBox = findViewById(ResourceUtil.getIdIdentifier(context, "is_show_next_time"));
        Button confirmBtn = findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_confirm"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkBox.isChecked()){
                    String uid = SharedPreferenceUtil.getUserId(context);
                    BroadcastNoticeRequest request = new BroadcastNoticeRequest(context, uid, noticeId);
                    
                    // With a null callback, nothing here reacts to the request's result, and
                    // dismiss follows executeTask regardless.
                    RequestTask mTask = new RequestTask(null, request);
                    mTask.executeTask();

                }
                dismiss();
            }
        });
    }
}
