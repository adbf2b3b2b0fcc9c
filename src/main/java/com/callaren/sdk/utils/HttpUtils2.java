/*
 * Sends a RequestData as a blocking HTTP POST and returns the response body as a string, with ""
 * standing for any failure. request calls requestByMethod with a single attempt, and
 * requestByMethod hands POST requests to retryPost, which repeats sendRequest until a non-empty
 * body arrives or the attempts run out. sendRequest writes the parameters as a URL-encoded form,
 * or for one URL prefix rebuilds them as multipart form data, and readResponse reads the body only
 * on HTTP 200.
 */
package com.callaren.sdk.utils;

import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils2 {
    /**
     * Each multipart part opens with prefix plus boundary, and the body closes with prefix,
     * boundary, prefix.
     */
    private static String lineEnd = "\r\n";
    private static String boundaryPrefix = "--";
    private static String boundary = "******";

    /**
     * 发送请求
     */
    private static String sendRequest(RequestData data) {
        // responseString starts as "", so any exception returns "" and retryPost counts the
        // attempt as failed.
        HttpURLConnection connection = null;
        String responseString = "";
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        // A null data throws here, outside the try, and reaches the caller; a null URL or null
        // params fail inside the try and yield "".
        String requestUrl = data.getRequestUrl();
        String requestParams = data.getRequestParams();

        OneLogger.d("OneSdk", "requestUrl : " + requestUrl, "safe");
        OneLogger.d("OneSdk", "requestParams : " + requestParams, "safe");

        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Both timeouts are 30 seconds, so one attempt can block for about a minute; on the
            // main thread Android rejects the network call, which here only shows as an empty
            // result.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");

            // For URLs with this prefix, the same key=value&key=value string is re-sent as
            // multipart parts instead of a form-encoded body.
            if(requestUrl.startsWith("https://api.253.com")){
                connection.setUseCaches(false);
                connection.setRequestProperty("Connection", "Keep-alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
                outputStream = connection.getOutputStream();
                dataOutputStream = new DataOutputStream(outputStream);

                StringBuilder spliceBuilder = new StringBuilder();

                // Every pair must contain "="; a pair without one leaves paramInfos with a single
                // element, the read of index 1 throws, and the request returns "".
                String[] params = requestParams.split("&");

                for (String param : params) {
                    // The limit of 2 splits only at the first "=", so "a=1&b=x=y" gives a part a
                    // with value 1 and a part b with value x=y.
                    String[] paramInfos = param.split("=",2);
                    spliceBuilder.append(boundaryPrefix).append(boundary).append(lineEnd);
                    spliceBuilder.append("Content-Disposition: form-data; name=\"").append(paramInfos[0]).append("\"").append(lineEnd);
                    spliceBuilder.append("Content-Type: text/plain; charset=" + "UTF-8").append(lineEnd);
                    spliceBuilder.append(lineEnd);
                    spliceBuilder.append(paramInfos[1]).append(lineEnd);
                }
                spliceBuilder.append(boundaryPrefix).append(boundary).append(boundaryPrefix).append(lineEnd);
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                dataOutputStream.write(spliceBuilder.toString().getBytes());
            } else {
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                outputStream = connection.getOutputStream();
                dataOutputStream = new DataOutputStream(outputStream);
                dataOutputStream.write(requestParams.getBytes());
            }

            // Flushing first makes sure the whole body is sent before getResponseCode waits for
            // the reply.
            dataOutputStream.flush();
            responseString = readResponse(connection);

            OneLogger.d("OneSdk", "response : " + responseString, "safe");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(outputStream);
            IoUtils2.closeQuietly(dataOutputStream);

            if(connection != null) {
                connection.disconnect();
            }
        }

        return responseString;
    }

    /**
     * GET请求，未实现，固定返回null
     * @param data
     * @param retryCount
     * @return
     */
    private static String sendGetRequest(RequestData data, int retryCount) {
        return null;
    }

    /**
     * 获取响应数据
     * @param connection 网路连接io
     * @return 响应数据
     */
    private static String readResponse(HttpURLConnection connection) {
        String result = "";
        InputStream is = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            int responseCode = connection.getResponseCode();

            OneLogger.d("OneSdk", "HttpURLConnection responseCode : " + responseCode, "safe");

            // Any status other than 200, including other 2xx codes such as 201, returns "" without
            // reading the body.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return result;
            }

            is = connection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] bytes = new byte[1024];
            int length = 0;

            // read returns 0 only for an empty buffer, so this loop ends at end of stream, where
            // read gives -1.
            while ((length = is.read(bytes)) > 0) {
                byteArrayOutputStream.write(bytes, 0, length);
            }

            // The body is decoded once as UTF-8, whatever charset the response declares.
            result = new String(byteArrayOutputStream.toByteArray(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(is);
            IoUtils2.closeQuietly(byteArrayOutputStream);
        }

        return result;
    }

    public static String request(RequestData data) {
        // Makes one attempt only; callers wanting retries pass a higher count to requestByMethod.
        return requestByMethod(data, 1);
    }

    /**
     * POST请求
     * @param data 请求参数
     * @param retryCount 请求次数
     * @return
     */
    private static String retryPost(RequestData data, int retryCount) {
        String result = "";

        // A count of 0 or less sends nothing and returns ""; with a count of 3, an empty first
        // reply and a non-empty second one, sendRequest runs twice.
        for (int i = 0; i < retryCount; i++) {
            result = sendRequest(data);

            if (false == TextUtils.isEmpty(result)) {
                break;
            }
        }

        return result;
    }

    /**
     * 根据方式请求数据
     * @param data
     * @param retryCount
     * @return
     */
    public static String requestByMethod(RequestData data, int retryCount) {
        String result = "";
        String method = data.getRequestMethod();

        // The method match is case-sensitive, so "post" or any unlisted value leaves the result
        // "".
        if ("POST".equals(method)) {
            result = retryPost(data, retryCount);
        } else if ("GET".equals(method)) {
            result = sendGetRequest(data, retryCount);
        }

        return result;
    }
}
