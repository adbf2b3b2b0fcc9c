/*
 * Downloads one file from a URL into a given directory on a background thread, and resumes from a
 * partial file when the server honors a Range request. doInBackground first asks the server for
 * the total size and compares it with any existing file. It then streams the rest into that file
 * and publishes whole-number percentages. onPreExecute, onProgressUpdate and onPostExecute relay
 * before, progress, and finish or error to the DownloadListener. Setting isPause from another
 * thread stops the copy loop after its next read.
 */
package com.callaren.onegame.utils.task;

import android.os.AsyncTask;

import com.callaren.onegame.utils.file.IoUtils;
import com.callaren.sdk.callback.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApkTask extends AsyncTask<String, Integer, Boolean>{

    private DownloadListener downloadListener;
    private File downloadPath;
    private String fileName;
    /**
     * Volatile because it is written from another thread and read inside the background copy loop.
     */
    public volatile boolean isPause = false;

    public UpdateApkTask(DownloadListener downloadListener, File downloadPath) {
        this.downloadListener = downloadListener;
        this.downloadPath = downloadPath;
    }

    /**
     * Uses a separate connection only to read the reported size; URLConnection gives -1 when the
     * size is unknown, so the checks below treat it as a nonzero length that no file matches.
     */
    private long getContentLength(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        int contentLength = conn.getContentLength();
        conn.disconnect();
        return contentLength == 0 ? 0 : contentLength;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        InputStream inputStream = null;
        RandomAccessFile saveFile = null;
        HttpURLConnection connection = null;
        try{
            long downloadedLength = 0; //记录已经下载到的进度
            String downloadUrl = strings[0];
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            File file = new File(downloadPath, fileName);
            long contentLength = getContentLength(downloadUrl);
            // A file whose length equals the server length counts as complete; any other existing
            // length becomes the resume offset.
            if(file.exists()) {
                if(file.length() == contentLength) {
                    // 已经下载完成
                    return true;
                }
                downloadedLength = file.length();
            }
            if(contentLength == 0) {
                return false;
            }else if(contentLength == downloadedLength) {
                return true;
            }
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            // Asks for everything from the offset onward, e.g. an existing 4096-byte file sends
            // "bytes=4096-".
            connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            // Any answer other than 206 Partial Content sends the body from byte 0, so resuming is
            // dropped and the file is rewritten from the start.
            if (downloadedLength > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloadedLength = 0;
            }
            inputStream = connection.getInputStream();
            saveFile = new RandomAccessFile(file, "rw");
            // Truncating to the offset and seeking there makes new bytes follow the kept prefix
            // and cut off any stale tail.
            saveFile.setLength(downloadedLength);
            saveFile.seek(downloadedLength);
            byte[] b = new byte[1024];
            int total = 0, len;
            while ((len = inputStream.read(b)) != -1) {
                if (isPause) {
                    // Reports the same percentage as a progress update, e.g. (5000 + 5000) * 100 /
                    // 20000 = 50, then returns false, so onPostExecute also reports an error.
                    downloadListener.pause(contentLength > 0 ? (int) ((downloadedLength + total) * 100 / contentLength) : 0);
                    return false;
                } else {
                    total += len;
                    saveFile.write(b, 0, len);
                    int progress = contentLength > 0 ? (int) ((total + downloadedLength) * 100 / contentLength) : 0;
                    publishProgress(progress);
                }
            }
            return true;
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    IoUtils.closeStream(inputStream);
                }
                if (saveFile != null) {
                    IoUtils.closeStream(saveFile);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached only when an IOException was caught above.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if(aBoolean) {
            // Passes the directory path, a separator and fileName joined as the finished file's
            // location.
            downloadListener.finish(downloadPath.getPath() + File.separator + fileName);
        } else {
            downloadListener.error("下载失败，请重试");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloadListener.before();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        downloadListener.progress(values[0]);
    }
}
