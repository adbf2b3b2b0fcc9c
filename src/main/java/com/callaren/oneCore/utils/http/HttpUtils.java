/*
 * Sends form-encoded POST requests described by a RequestData and returns the response body as a
 * string. doRequest chooses the branch from the request method. The retry wrapper repeats single
 * attempts until one yields non-empty text, and each attempt opens a fresh HttpURLConnection and
 * writes the parameters. getResponse then reads the body only for status 200. On the POST path,
 * errors are printed or logged and reach callers as an empty string.
 */
package com.callaren.oneCore.utils.http;

import android.text.TextUtils;

import com.callaren.oneCore.api.request.RequestData;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.oneCore.utils.file.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络交互
 */
public class HttpUtils {
    private static String boundary = "******";
    private static String end = "\r\n";
    private static String twoHyphens = "--";

    /**
     * 封装数据汇总方法
     */
    public static String doRequest(RequestData requestData) {
        // One attempt only; use the overload below to retry.
        return doRequest(requestData, 1);
    }

    /**
     * 封装数据汇总方法-请求次数
     */
    public static String doRequest(RequestData requestData, int tryCount) {
        String result = "";
        String requestPattern = requestData.getRequestMethod();
        // Matching is exact and case-sensitive, so "post" or any other method returns the empty
        // string.
        if ("POST".equals(requestPattern)) {
            result = doPostRequest(requestData, tryCount);
        } else if ("GET".equals(requestPattern)) {
            result = doGetRequest(requestData, tryCount);
        }
        return result;
    }
    /**
     * 封装数据汇总方法--------------------定义请求方式分支
     */

    /**
     * 此方法便于增加请求次数
     */
    private static String doPostRequest(RequestData requestData, int tryCount) {
        String result = "";
        // Stops at the first non-empty body: with tryCount 3, an empty first result and a body on
        // the second, two requests are sent. A tryCount of zero or less sends none and returns "".
        for (int i = 0; i < tryCount; i++) {
            result = doPostRequest(requestData);
            if (!TextUtils.isEmpty(result)) break;
        }
        return result;
    }

    private static String doPostRequest(RequestData requestData) {
        String result = "";
        String requestUrl = requestData.getRequestUrl();
        String requestParams = requestData.getRequestParams();
        OneLogger.d("CoreAggregation", "HttpUtils requestUrl:" + requestUrl, "dangerous");
        OneLogger.d("CoreAggregation", "HttpUtils requestParams:" + requestParams, "dangerous");
        HttpURLConnection connection = null;
        OutputStream os = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Connect and read each time out after 30 seconds; a timeout throws, is caught below
            // and yields "".
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            //上传POST数据类型
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //创建输出流并指向数据
            os = connection.getOutputStream();
            dos = new DataOutputStream(os);
            // getBytes() with no argument encodes with the platform default charset.
            dos.write(requestParams.getBytes());
            dos.flush();
            OneLogger.d("CoreAggregation", "请求connection:" + connection, "dangerous");
            // The body must be written and flushed first, because getResponseCode in getResponse
            // sends the request, and after that no output can be written.
            result = getResponse(connection);
            OneLogger.d("CoreAggregation", "返回response:" + result, "dangerous");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeStream(os);
            IoUtils.closeStream(dos);
            if (null != connection) connection.disconnect();
        }
        return result;
    }

    private static String doGetRequest(RequestData requestData, int tryCount) {
        return null;
    }


    /**
     * 获取HTTP的反馈数据
     */
    private static String getResponse(HttpURLConnection connection) {
        String response = "";
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            int responseCode = connection.getResponseCode();
            OneLogger.d("CoreAggregation", "getResponse responseCode:" + responseCode, "dangerous");
            // Any other status, including other 2xx codes, returns "" without reading the body.
            if (responseCode == 200) {
                is = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                response = new String(baos.toByteArray(), "utf-8");
                OneLogger.d("CoreAggregation", "getResponse response:" + responseCode, "dangerous");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeStream(is);
            IoUtils.closeStream(baos);
        }
        return response;
    }


}
