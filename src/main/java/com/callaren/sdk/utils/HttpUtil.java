/*
 * Small blocking HTTP helpers over HttpURLConnection. buildQuery turns a parameter map into a
 * URL-encoded form string, optionally with an MD5 sign; requestGet appends it to the URL, while
 * requestPost writes it, or a raw string, as the form body. Both requests read the body only on
 * status 200 through readStream and return an empty string on any other status or on an exception.
 * As network calls they have to run off the Android main thread.
 */
package com.callaren.sdk.utils;

import android.util.Log;

import com.callaren.oneCore.utils.OneLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Reads byte by byte until end of stream and decodes with the platform default charset; any
     * exception is logged and yields null instead of text.
     */
    private static String readStream(InputStream inputStream) {
        String result = null;

        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

            int ch;
            while ((ch = inputStream.read()) != -1) {
                bytestream.write(ch);
            }

            bytestream.close();
            inputStream.close();
            byte imgdata[] = bytestream.toByteArray();
            result = new String(imgdata);
        } catch (Exception exception) {
            Log.e("xyzsdk", exception.toString());
        }

        return result;
    }

    public static String buildQuery(Map<String, String> params, boolean enableSign)
            throws Exception {
        StringBuilder query = new StringBuilder();
        int cnt = 0;
        // Order follows the map's iteration order; keys are written as they are and only values
        // are encoded, so a null value throws in URLEncoder and the exception reaches the caller.
        for (String key : params.keySet()) {
            if(cnt > 0) {
                query.append("&");
            }
            String value = params.get(key);
            query.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
            cnt += 1;
        } // end for

        if(enableSign) {
            // 生成签名 ////////
            List<String> allKeys = new ArrayList<String>(params.keySet());
            // The sign covers values only, joined in sorted key order without separators: {b=2,
            // a=1} signs the string 12.
            Collections.sort(allKeys);

            String strs = "";
            for (String k : allKeys) {
                strs += params.get(k);
            }

            String sign = Md5Utils.md5(strs);

            // The separator is added only after other pairs, so an empty map yields just the sign
            // pair.
            if(cnt > 0) {
                query.append("&");
            }

            query.append(String.format("sign=%s", sign));
        }

        return query.toString();
    }

    public static String requestGet(String URL, Map<String, String> params) {
        HttpURLConnection httpConn = null;
        String result = "";

        try {
            String fullURL = URL;

            // A null or empty map leaves the URL unchanged, and GET parameters are never signed.
            if(params != null && 0 != params.size()) {
                fullURL += ("?" + buildQuery(params, false));
            }

            URL url = new URL(fullURL);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setUseCaches(false);
            // Only a connect timeout is set; reads use the connection's default.
            httpConn.setConnectTimeout(5 * 1000);

            httpConn.setRequestMethod("GET");
            httpConn.connect();

            String messageInfo = "";

            int responseCode = httpConn.getResponseCode();
            // Any status other than 200, including other 2xx codes, leaves result empty.
            if(responseCode == 200) {
                result = readStream(httpConn.getInputStream());
                messageInfo = "Get方式请求成功，result--->" + result;
            } else {
                messageInfo = "Get方式请求失败";
            }
            Log.e("xyzsdk", messageInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpConn != null) httpConn.disconnect();
        }

        return result;
    }

    public static String requestPost(String URL, Map<String, String> params, String data) {
        HttpURLConnection httpConn = null;
        String result = "";
        DataOutputStream os = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(URL);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setConnectTimeout(30 * 1000);
            httpConn.setReadTimeout(30 * 1000);
            httpConn.setRequestMethod("POST");

            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            outputStream = httpConn.getOutputStream();
            os = new DataOutputStream(outputStream);

            // A non-null map wins and replaces data; with neither a map nor data an empty body is
            // sent.
            if (params != null) {
                data = buildQuery(params, false);
            } else if (data == null) {
                data = "";
            }
            OneLogger.d("OneSdk", "post data=" + data, "safe");

            // getBytes encodes with the platform default charset.
            os.write(data.getBytes());
            os.flush();

            String messageInfo = "";
            int responseCode = httpConn.getResponseCode();

            if (responseCode == 200) {
                result = readStream(httpConn.getInputStream());
                messageInfo = "Post方式请求成功，response--->" + result;
            } else {
                messageInfo = "Post方式请求失败";
            }
            Log.d("xyzsdk", messageInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed in finally so the streams are released even after an exception.
            IoUtils2.closeQuietly(outputStream);
            IoUtils2.closeQuietly(os);
            if (httpConn != null) httpConn.disconnect();
        }

        return result;
    }

}
