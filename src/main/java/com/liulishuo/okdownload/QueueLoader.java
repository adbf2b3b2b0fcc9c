/*
 * Downloads resource files one after another through a DownloadSerialQueue, writing each to a
 * ".temp" path and renaming it into place once it succeeds. The inner listener decides each task's
 * outcome in taskEnd. A completed file may be MD5-checked against the ResItem stored under its
 * tag, which is the filename. A failed file may switch once to the backup CDN on a host-resolution
 * error or be re-enqueued up to three times. Every filename is recorded once in endList, and when
 * that count reaches numTasks the queue is shut down. loadTasks starts a run and resets all
 * counters.
 */
package com.liulishuo.okdownload;

import android.util.Log;

import com.quavalin.cs.ResItem;
import com.quavalin.cs.utils;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueLoader {
    /**
     * Maps a filename (the task tag) to its ResItem, which supplies the hash for verification and
     * the version and priority for backup tasks.
     */
    private final HashMap<String, ResItem> hashMap;
    private final DownloadListener listener;

    private DownloadSerialQueue loader;
    private QueueListener queueListener;

    /**
     * Filenames that reached a final outcome, success or error; the same name is never added
     * twice.
     */
    private final ArrayList<String> endList;
    /**
     * Retry counts per filename, shared by the original task and any backup task for that file.
     */
    private final HashMap<String, Integer> retryList;
    private int numTasks;
    /**
     * Highest cumulative byte figure reported so far in this run; it never decreases.
     */
    private long loadedBytes;
    /**
     * Sum of the total lengths of the files that have ended.
     */
    private long completeBytes;

    private final boolean downloadCheckEnabled;
    /**
     * URL prefix for backup downloads. A file's backup URL is prefix + version + "/" + filename,
     * e.g. prefix "P", version "v3" and file "a.png" give "Pv3/a.png".
     */
    private final String backupCDN;

    private static final String TAG = "QueueLoader";
    private static final int RETRY_TIMES = 3;

    public static final String CACHE_EXTENSION = ".temp";

    public interface QueueListener {
        void queueProgress(long loadedBytes, int completed, int total);
        void taskEnd(DownloadTask task,
                     EndCause cause,
                     Exception realCause,
                     SpeedCalculator taskSpeed,
                     boolean isQueueEnd);
    }

    public QueueLoader(HashMap<String, ResItem> map, boolean downloadCheckEnabled, String backupCDN) {
        this.hashMap = map;
        this.downloadCheckEnabled = downloadCheckEnabled;
        this.backupCDN = backupCDN;

        endList = new ArrayList<>();
        retryList = new HashMap<>();
        numTasks = 0;

        this.listener = new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            }
            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            }


            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            }
            @Override
            public void progress(DownloadTask task, long increaseBytes, SpeedCalculator taskSpeed) {
                if (queueListener == null) {
                    return;
                }
                // With completeBytes 1000 and increaseBytes 250, the sum is 1250; it is reported
                // only if it exceeds the previous loadedBytes, otherwise the old figure is sent
                // again.
                long d = completeBytes + increaseBytes;
                if (d > loadedBytes) {
                    loadedBytes = d;
                }

                // The completed count includes files that ended with an error.
                queueListener.queueProgress(loadedBytes, endList.size(), numTasks);
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                // A canceled task is never added to endList, so it does not count toward the end
                // of the queue.
                if (cause == EndCause.CANCELED) {
                    return;
                }

                // The tag is the filename that buildTask attached.
                final String filename = (String) task.getTag();

                if (cause == EndCause.COMPLETED) {
                    String verifyError = null;
                    if (downloadCheckEnabled) {
                        verifyError = verifyTaskFile(task);
                    }
                    // A failed check re-enqueues the task while retries remain; once they are used
                    // up the file is recorded as ERROR with the check message.
                    if (verifyError != null) {
                        boolean retry = retry(task);
                        if (retry) {
                            Log.e(TAG, "Retry " + filename + ", failed verify");
                            return;
                        }
                        cause = EndCause.ERROR;
                        realCause = new Exception(verifyError);
                    } else {
                        // The file is renamed only after it passes the check or when checking is
                        // disabled; a failed rename turns a completed task into ERROR.
                        String err = renameTaskFile(task);
                        if (err != null) {
                            cause = EndCause.ERROR;
                            realCause = new Exception("Rename failed: " + err);
                        }
                    }
                } else {
                    // The exception message is used when there is one, otherwise the name of the
                    // end cause.
                    final String msg = realCause != null ? realCause.getMessage() : cause.name();
                    // Messages containing "404", and null messages, skip both the backup and retry
                    // paths and go straight to being recorded.
                    if (msg != null && !msg.contains("404")) {
                        // tryBackupCDN returns true only if it actually enqueued a replacement
                        // task.
                        if (msg.contains("Unable to resolve host")
                                && tryBackupCDN(task)) {
                            Log.e(TAG, "Try backup CDN for " + filename);
                            return;
                        }
                        boolean retry = retry(task);
                        if (retry) {
                            Log.e(TAG, "Retry " + filename + ", " + msg);
                            return;
                        }
                    }
                }

                // The check makes a late duplicate end for the same filename change no counts and
                // fire no second callback.
                if (!endList.contains(filename)) {
                    endList.add(filename);
                    final BreakpointInfo info = task.getInfo();
                    if (info != null) {
                        // A task without breakpoint info adds nothing to completeBytes.
                        completeBytes += info.getTotalLength();
                    }
                    if (queueListener != null) {
                        // isQueueEnd is evaluated after this file is added, so the last file to
                        // end reports true.
                        queueListener.taskEnd(task, cause, realCause, taskSpeed, isQueueEnd());
                    }
                    if (isQueueEnd()) {
                        // After shutdown the loader is null, so pause, resume and isPaused do
                        // nothing until the next loadTasks.
                        loader.shutdown();
                        loader = null;
                    }
                }
            }
        };
    }

    private boolean tryBackupCDN(final DownloadTask task) {
        // Fails when no backup is configured or when the task already uses it, so each file moves
        // to the backup CDN at most once.
        if (backupCDN == null || task.getUrl().contains(backupCDN)) {
            return false;
        }
        final String filename = (String) task.getTag();
        final ResItem item = hashMap.get(filename);
        if (item == null) {
            return false;
        }

        final File loadedFile = task.getFile();
        if (loadedFile == null) {
            return false;
        }
        String filepath = loadedFile.getAbsolutePath();
        // The ".temp" suffix is stripped because buildTask appends it again.
        if (filepath.endsWith(CACHE_EXTENSION)) {
            filepath = filepath.substring(0, filepath.length() - CACHE_EXTENSION.length());
        }
        final int priority = item.getPriority();
        String url = backupCDN + item.getVersion() + "/" + filename;
        final DownloadTask backupTask = buildTask(url, filepath, filename, priority);
        // The backup task carries the same filename tag, so it shares that file's retry count and
        // endList entry.
        loader.enqueue(backupTask);

        return true;
    }

    private boolean retry(final DownloadTask task) {
        final String file = (String) task.getTag();
        Integer realNum = retryList.get(file);
        // A missing entry counts as zero; after three re-enqueues num is 3 and the failure becomes
        // final.
        int num = realNum == null ? 0 : realNum;
        if (num >= RETRY_TIMES) {
            return false;
        }
        retryList.put(file, num + 1);
        // The same task object is put back on the queue.
        loader.enqueue(task);
        return true;
    }

    private String verifyTaskFile(final DownloadTask task) {
        File loadedFile = task.getFile();
        if (loadedFile == null || !loadedFile.exists()) {
            return "Verify failed: file is null or not exists.";
        }
        final String filename = (String) task.getTag();
        final ResItem item = hashMap.get(filename);
        if (item == null) {
            return "Verify failed: version info of file is null: " + filename;
        }

        String hash = item.getHash();
        // An empty hash skips the comparison, so the file passes the check.
        if (!hash.isEmpty()) {
            final String fileMD5 = utils.getFileMD5(loadedFile);
            // Case-insensitive, so upper- and lower-case hex digests match.
            boolean same = hash.equalsIgnoreCase(fileMD5);
            if (!same) {
                return "Verify failed: file hash is not match: " + filename;
            }
        }

        return null;
    }

    public static DownloadTask buildTask(String url, String filepath, String filename, int priority) {
        // filepath is the final destination; downloads go to that path plus ".temp" until
        // renameTaskFile moves them.
        final String path = filepath + QueueLoader.CACHE_EXTENSION;

        final DownloadTask task = new DownloadTask.Builder(url, new File(path))
                .setMinIntervalMillisCallbackProcess(30)
                .setPriority(priority)
                .build();

        task.setTag(filename);
        return task;
    }

    public static String renameTaskFile(final DownloadTask task) {
        File loadedFile = task.getFile();
        if (loadedFile == null) {
            Log.e(TAG, "Rename:Failed: task file is null. ");
            return "download task file is null.";
        }

        // A missing file is created empty, so the rename can still put a file at the final path.
        if (!loadedFile.exists()) {
            try {
                loadedFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "Rename:Failed: task file is not exists and create failed. ");
                return "download task file is not exists and create failed.";
            }
        }

        String filepath = loadedFile.getAbsolutePath();
        // The path must contain ".temp", as it does for every file from buildTask; only the last
        // occurrence and what follows it are removed.
        filepath = filepath.substring(0, filepath.lastIndexOf(CACHE_EXTENSION));
        final File targetFile = new File(filepath);
        // renameTo reports failure by returning false rather than throwing.
        if (loadedFile.renameTo(targetFile)) {
            return null;
        } else {
            return "java.io.File.renameTo() failed.";
        }
    }

    public void loadTasks(ArrayList<DownloadTask> taskList, QueueListener listener) {
        // The expected count comes from the list size.
        numTasks = taskList.size();
        endList.clear();
        retryList.clear();
        loadedBytes = 0L;
        completeBytes = 0L;
        queueListener = listener;

        // A queue from an earlier run is shut down before being replaced.
        if (loader != null) {
            loader.shutdown();
        }

        loader = new DownloadSerialQueue(this.listener, taskList);
        loader.pause();
        loader.resume();
    }

    public void pause() {
        if (loader != null) {
            loader.pause();
            Log.e(TAG, "Pause download");
        }
    }

    public void resume() {
        if (loader != null) {
            loader.resume();
            Log.e(TAG, "Resume download");
        }
    }

    public boolean isPaused() {
        // Reads the queue's paused field directly, which this class can reach because it is in the
        // okdownload package.
        return loader != null && loader.paused;
    }

    /// All tasks finished, the `queue` will be shut down, no longer available.
    public boolean isQueueEnd() {
        // Also true before any load, when both counts are zero.
        return numTasks == endList.size();
    }
}
