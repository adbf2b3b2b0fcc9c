/*
 * Downloads one file from a URL into a given directory on a background thread and reports the
 * stages to a DownloadListener. onPreExecute calls before(), and doInBackground first asks for the
 * total length on a separate connection. It then resumes from the length of any file already on
 * disk by sending an HTTP Range request and appends bytes while publishing percent progress, which
 * onProgressUpdate forwards. onPostExecute reports finish() with the saved path on true, or
 * error() on false. Another thread may set the volatile isPause flag to stop the copy loop, which
 * calls pause() and ends the task with false, so error() also follows a pause.
 */
package com.callaren.sdk.model.forceupdate;

import android.os.AsyncTask;

import com.callaren.sdk.callback.DownloadListener;
import com.callaren.sdk.utils.IoUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPKTask extends AsyncTask <String, Integer, Boolean>
{

    private DownloadListener downloadListener;
    private File             downloadPath;
    /**
     * Set in doInBackground and read in onPostExecute to build the finished path, so it is only
     * meaningful after a run that got past the URL parsing.
     */
    private String fileName;
    public volatile boolean isPause = false;

    public UpdateAPKTask(DownloadListener downloadListener, File downloadPath)
    {
        this.downloadListener = downloadListener;
        this.downloadPath = downloadPath;
    }

    /**
     * description: 获取文件总长度
     *
     * @param downloadUrl
     * @return long
     **/
    private long getContentLength(String downloadUrl) throws IOException
    {
        //创建URL
        URL url = new URL(downloadUrl);
        //创建URLConnection并强转为HttpURLConnection
        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        //获取文件总长度：connection.getContentLength()
        long contentLength = con.getContentLength();
        // HttpURLConnection reports -1 when the length is unknown; that value passes through
        // unchanged, because only 0 is mapped to 0 below.
        con.disconnect();
        if (contentLength != 0)
            return contentLength;
        return 0;
    }

    @Override
    protected Boolean doInBackground(String... strings)
    {
        InputStream is = null;
        RandomAccessFile savedFile = null;
        File file = null;
        HttpURLConnection connection = null;
        try
        {
            long downloadedLength = 0;
            String downloadUrl = strings[0];
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            file = new File(downloadPath, fileName);
            long contentLength = getContentLength(downloadUrl);
            // A local file whose size already equals the server length is treated as complete,
            // with no second request.
            if (file.exists())
            {
                downloadedLength = file.length();
                if (contentLength == downloadedLength)
                {
                    //已下载
                    return true;
                }
            }

            // A server length of 0 fails the download. A length of -1 (unknown) continues, and its
            // progress stays 0.
            if (contentLength == 0)
            {
                return false;
            } else if (contentLength == downloadedLength)
            {
                //已下载字节和文件总字节相等，说明已经下载完成了
                return true;
            }

            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            //断点下载，指定从哪个字节开始下载
            connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");

            is = connection.getInputStream();
            // A 200 reply means the Range header was ignored and the whole body is coming, so
            // writing restarts at offset 0 instead of appending.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                //服务器未支持断点，从头下载
                downloadedLength = 0;
            }
            savedFile = new RandomAccessFile(file, "rw");
            // Truncates the file to the resume point, so a 200 reply empties it, and a partial
            // reply keeps exactly the bytes the server skipped.
            savedFile.setLength(downloadedLength);
            savedFile.seek(downloadedLength);
            byte[] b = new byte[1024];
            int total = 0;
            int len;
            while ((len = is.read(b)) != -1)
            {
                if (isPause)
                {//暂停
                    // Percent counts both earlier and new bytes, e.g. contentLength 2000,
                    // downloadedLength 500, total 500 gives 1000*100/2000 = 50. The sum is done in
                    // long, so the multiply by 100 does not overflow int.
                    downloadListener.pause(
                            contentLength > 0 ? (int) ((total + downloadedLength) * 100 / contentLength) : 0);
                    return false;
                } else
                {
                    total += len;
                    savedFile.write(b, 0, len);
                    //计算已下载百分比
                    int progress = contentLength > 0 ? (int) ((total + downloadedLength) * 100 / contentLength) : 0;
                    publishProgress(progress);
                }
            }
            // Succeeds when the stream ends, without checking that the final size equals
            // contentLength.
            return true;
        } catch (IOException e)
        {
            // An I/O failure falls through to the return false after the finally block.
            e.printStackTrace();
        } finally
        {
            // Runs on every exit from the try, including the early returns, so the stream, file
            // and connection are released in each case.
            try
            {
                if (is != null)
                {
                    IoUtils2.closeQuietly(is);
                }

                if (savedFile != null)
                {
                    IoUtils2.closeQuietly(savedFile);
                }

                if (connection != null)
                {
                    connection.disconnect();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean)
    {
        super.onPostExecute(aBoolean);
        // Runs on the UI thread with the value doInBackground returned.
        if (aBoolean)
            downloadListener.finish(downloadPath.getPath() + File.separator + fileName);
        else
            downloadListener.error("下载失败，请重试");
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Called on the UI thread before doInBackground starts.
        downloadListener.before();
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        // Each publishProgress call passes one percent value, so only the first element is used.
        downloadListener.progress(values[0]);
    }
}
