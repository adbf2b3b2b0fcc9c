/*
 * One-shot delay on AsyncTask: doInBackground sleeps delay milliseconds off the main thread, then
 * onPostExecute runs task.doTask on the main thread.
 */
package com.callaren.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

public class MrTimer extends AsyncTask<Void, Void, Boolean> {
    private long delay;
    private MrTimer.Task task;

    public MrTimer(long delay, MrTimer.Task task) {
        this.delay = delay;
        this.task = task;
    }

    public interface Task {
        void doTask();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Log.e("ContentValues", "Something went wrong with making the thread sleep...");
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            task.doTask();
        }
    }
}
