/*
 * Opens a customer service chat inside a WebView dialog. The constructor inflates the layout,
 * wires the close icon to dismiss, and enables JavaScript and DOM storage. It then fills an HTML
 * template with the stored user id and name, the app name, the cached role's server id and role
 * name, and the total pay amount. Each value goes through escapeJsString before it lands inside
 * the template's quoted JavaScript strings. The page is loaded against a fixed https base URL so
 * that its relative script path resolves.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.Formatter;

public class MrCustomerServiceDialog extends MrBaseDialog {

    private Activity mAct;

    public MrCustomerServiceDialog(Activity context, int style, String totalPay) {
        super(context, style);

        this.mAct = context;

        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_customer_service_view"));

        ImageView closeImg = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_close"));
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The page is driven entirely by its script, which is why JavaScript and DOM storage are
        // turned on; setting a plain WebViewClient keeps navigation inside this WebView instead of
        // handing it to an external browser.
        WebView webView = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_contact_us_webview"));
        WebSettings webSettings = webView.getSettings();
        //noinspection SetJavaScriptEnabled
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // Template with eight %s slots, filled in this order: uid, name, email, mobile, game name,
        // server id, role name, total pay. The whole string is a Formatter pattern, so any literal
        // percent sign added here must be written as %%.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <head>\n" +
                "        <meta charset=\"utf-8\">\n" +
                "        <title>Web访客接入</title>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <script src=\"/script/315baaaf9430f56309e837c13feda5e1.js\"\n" +
                "            charset=\"utf-8\"></script>\n" +
                "        <script type=\"text/javascript\">\n" +
                "            ysf.on({\n" +
                "                'onload': function(){\n" +
                "                    ysf.config({\n" +
                "                       uid:\"%s\",\n" +
                "                       name:\"%s\",\n" +
                "                       email:\"%s\",\n" +
                "                       mobile:\"%s\",\n" +
                "                       data:JSON.stringify([{\"index\":0, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":1, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "                           {\"index\":2, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":3, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]),\n" +
                "                       success: function(){\n" +
                "                           ysf.open();\n" +
                "                       },\n" +
                "                       error: function(){\n" +
                "                       }\n" +
                "                   });\n" +
                "                }\n" +
                "            })\n" +
                "        </script>\n" +
                "    </body>\n" +
                "</html>\n";

        String uid = SharedPreferenceUtil.getUserId(context);
        // An empty stored username falls back to a fixed guest label.
        String name = SharedPreferenceUtil.getUsername(context).equals("") ? "游客" : SharedPreferenceUtil.getUsername(context);
        // Email and mobile are always sent as empty strings.
        String email = "";
        String mobile = "";
        String gamename = ResourceUtil.getStringByName(context, "app_name");
        String serverid = "";
        String rolename = "";
        String total = totalPay;

        // Without a cached role, server id and role name stay empty strings.
        MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
        if (roleEntity != null) {
            serverid = roleEntity.getServerId();
            rolename = roleEntity.getRoleName();
        }
        Formatter formatter = new Formatter();
        formatter.format(html, escapeJsString(uid), escapeJsString(name), escapeJsString(email),
                escapeJsString(mobile), escapeJsString(gamename), escapeJsString(serverid),
                escapeJsString(rolename), escapeJsString(total));

        webView.loadDataWithBaseURL("https://qiyukf.com", formatter.toString(), "text/html", "utf-8", null);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
