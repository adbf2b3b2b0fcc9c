/*
 * Defers Runnables until initialization. runWhenInit runs a task at once if CoreADataCache reports
 * init or setInitDone has fired, and otherwise queues it. setInitDone drains the queue once, in
 * order, on the calling thread.
 */
package com.callaren.oneCore.handle;

import com.callaren.oneCore.dataStorage.cache.CoreADataCache;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class InitHandle {

    private InitHandle() {}

    private static final Queue<Runnable> PENDING = new ConcurrentLinkedQueue<>();
    private static volatile boolean sFired = false;

    public static void runWhenInit(Runnable r) {
        if (CoreADataCache.isIsInit() || sFired) {
            r.run();
        } else {
            synchronized (InitHandle.class) {
                // Checking again under the lock means a task is queued only before setInitDone
                // drains, so it cannot be left behind.
                if (!sFired) {
                    PENDING.offer(r);
                    return;
                }
            }
            r.run();
        }
    }

    public static void setInitDone() {
        if (sFired) return;
        synchronized (InitHandle.class) {
            if (sFired) return;
            sFired = true;
            Runnable r;
            while ((r = PENDING.poll()) != null) {
                // Tasks run while the lock is held; a task that calls runWhenInit runs its
                // Runnable directly because sFired is already true.
                r.run();
            }
        }
    }
}
