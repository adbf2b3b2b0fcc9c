/*
 * Checks that an uncaught exception thrown on a plain thread is sent to the local SDK server with
 * its class and message. The agreement dialog on top shows that init has been reached before the
 * thread throws.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;
import com.quavalin.cs.host.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitCrashTest {
    @Test
    public void anUncaughtExceptionAfterInitSendsTheCrashText() throws Exception {
        SdkServer server = Host.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 60));

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("broken on purpose");
        });
        thread.start();
        // Joining lets the thread's uncaught-exception path finish before the test starts polling
        // the server's crash list.
        thread.join();
        assertTrue(Screen.until(() -> !server.crashes.isEmpty(), 60));
        assertTrue(server.crashes.get(0).contains("java.lang.IllegalStateException: broken on purpose"));
        // The upload's success reaches the crash handler's callback on the main thread without a fault.
        Screen.until(() -> false, 1);
    }
}
