/*
 * Sends named usage events such as launch, update and login steps to a reporting endpoint. track
 * logs the action, stamps it with whole seconds since the epoch and joins fixed fields, the
 * action, its extra text and the shared uuid into one pipe-separated record. It then queues an
 * asynchronous OkHttp POST whose callbacks only log the outcome.
 */
package com.quavalin.cs;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {

    public static String oaid = "0";
    /**
     * Written into the last field of every record; left empty, the record simply ends with a
     * trailing pipe.
     */
    public static String uuid = "";
    public static final String TRACK_LAUNCH = "LAUNCH";
    public static final String TRACK_CHECK_UPDATE = "CHECK_UPDATE";

    public static final String TRACK_START_UPDATE = "START_UPDATE";
    public static final String TRACK_SDKINIT = "SDKINIT";

    public static final String TRACK_UPDATE_FAIL = "UPDATE_FAIL";
    public static final String TRACK_UPDATE_FINISH = "UPDATE_FINISH";
    public static final String TRACK_UPDATE_NO_UPDATE = "SDK_NO_UPDATE";
    public static final String TRACK_SDK_LOGIN_CALL = "SDK_LOGIN_CALL";
    public static final String TRACK_SDK_LOGIN_END = "SDK_LOGIN_END";
    public static final String TRACK_SDK_LOGINUI = "UPDATE_SDK_LOGINUI";
    public static final String TRACK_GAME_LOADING = "SDK_GAME_LOADING";

    /**
     * Sends the literal text "exts" as the extra field.
     */
    public static void track(String action){
        track(action,"exts");
    }

    public static void track(String action, String exts){
        if("".isEmpty()){
            return;
        }
        Log.i("Report", "track:" + action);

        // Milliseconds are scaled to seconds and rounded: 12345678 ms gives 12345.678, which
        // rounds to 12346.
        long ts = Math.round((new Date()).getTime() * 0.001);
        String data = "|0||load|" + action + "|true|"+exts+ "|127.0.0.1|" + ts + "|1|" + uuid ;
        String params = "counter=load&data="+data;

        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, params);

        Request request = new Request.Builder()
                .url("")
                .post(body)
                .build();

        // enqueue returns at once; the callbacks run later on OkHttp's worker threads, so track
        // never waits for or returns the server's answer.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Report","onFailure--");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it.
                    Log.i("Report","onResponse--" + response.body().string());
                } else {
                    Log.e("Report","Unexpected response: " + response);
                }
            }
        });
    }
}
