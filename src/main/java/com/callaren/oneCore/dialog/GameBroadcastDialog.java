/*
 * Shows a full-screen notice whose HTML is rendered in a WebView, with a confirm button and a
 * checkbox for not showing it next time. On confirm, if the box is checked, it builds a
 * HideNoticeRequest from the cached user id, the login token and this notice's messageId, then
 * runs it through HideNoticeModel. The dialog closes on confirm either way.
 */
package com.callaren.oneCore.dialog;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;

import com.callaren.oneCore.api.model.HideNoticeModel;
import com.callaren.oneCore.api.request.HideNoticeRequest;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.oneCore.utils.res.ResourceUtils;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.oneCore.view.widget.OneCheckBox;

public class GameBroadcastDialog extends MrBaseDialog {

    public GameBroadcastDialog(Context context, String content, String messageId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(ResourceUtils.getResource(context, "one_core_broadcast_dialog", "layout"));

        WebView webView = findViewById(ResourceUtils.getResource(context, "one_core_broadcast_dialog_webview","id"));
        // With a null base URL the HTML has no origin, so relative links or image paths in the
        // content do not resolve.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        Button button = findViewById(ResourceUtils.getResource(context, "one_core_broadcast_confirm", "id"));
        OneCheckBox isShowNextTimeCkBox = findViewById(ResourceUtils.getResource(context, "one_core_is_show_next_time", "id"));
        button.setOnClickListener(v -> {
            if (isShowNextTimeCkBox.isChecked()) {
                String userId = CoreADataCache.getUserId();
                String token = MrLoginTokenUtil.getToken2(context);

                // The cast requires an Activity context; with any other Context this throws
                // ClassCastException once the box is checked.
                HideNoticeRequest hideNoticeRequest = new HideNoticeRequest((Activity) context);
                hideNoticeRequest.setUserid(userId);
                hideNoticeRequest.setToken(token);
                hideNoticeRequest.setMessageid(messageId);
                HideNoticeModel hideNoticeModel = new HideNoticeModel(hideNoticeRequest);
                hideNoticeModel.executeTask();
            }

            // Reached on every tap, so the dialog closes whether or not the checkbox was set.
            dismiss();
        });
    }
}
