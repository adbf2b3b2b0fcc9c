// The start of the program on this machine, which has no Android device: Robolectric hosts the app, the way Android
// starts it (the package's launch intent: the SDK's splash, then each activity the app starts, built with
// Robolectric.buildActivity(...).setup()), with the servers' stand-in behind the routing.
// It keeps the main looper turning in real time, prints what the screen shows whenever it changes, every toast, every
// activity the app starts and every call the app makes to the game, and reads commands (from a terminal or a pipe):
//   js <name> [msg]              the game calls the bridge (setExternalInterface)
//   page <object>.<method> [arg] the open web page calls its JavaScript bridge (several arguments: comma-separated)
//   tap <idName> | type <idName> <text> | back | screen | wait <seconds> | quit
//   pick [cancel]                the gallery (ACTION_PICK) the app opened answers with a small picture, or none
//   load | link <url>            the shown web page is fetched (its HTML printed) | follows a link, as a tap on it would
//   server <switch> true|false   sets a switch of the servers' stand-in (webLogin, webPay, webCenter, antiAddiction)
// The app ending its process (System.exit) starts it again when it asked for that (a restart), else ends the session.
// An exception that escapes a task on the main thread goes to the default uncaught-exception handler, as on Android;
// the session ends once what the handler queued (its crash upload) has run.
// Not a test: it runs a Robolectric session through JUnitCore because Robolectric is built on the test runner.
package com.quavalin.cs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.quavalin.cs.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {RealSleep.class, AssetFdClose.class})
    public static class Session {
        private Activity activity;
        private String lastScreen = "";
        private int toasts;
        private int exits;
        private boolean ended;
        private Intent pick;

        @Test
        public void run() throws Exception {
            Host.start();
            Context app = RuntimeEnvironment.getApplication();
            activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            BlockingQueue<String> commands = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        commands.put(line);
                    }
                } catch (Exception ignored) {
                }
                commands.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
            while (true) {
                turn();
                if (ended) {
                    System.out.println("[host] nothing starts the app again: the session ends");
                    return;
                }
                String line = commands.poll(50, TimeUnit.MILLISECONDS);
                if (line == null || line.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    if (!command(line.trim())) {
                        return;
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }

        /** Turns the main looper; prints a new toast, a started activity and the screen when it changed. */
        private void turn() {
            try {
                Screen.turn();
            } catch (RuntimeException | Error crash) {
                crashed(crash);
                return;
            }
            Intent next = null;
            List<Intent> starts = new ArrayList<>();
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                starts.add(0, started); // the latest comes first
            }
            for (Intent started : starts) {
                System.out.println("[host] the app starts " + started);
                if (Intent.ACTION_PICK.equals(started.getAction())) {
                    pick = started;
                } else if (started.getComponent() != null
                        && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                    next = started; // an activity of the app's: the splash's MainActivity, or a restart
                }
            }
            if (Host.exits() > exits) {
                // The process ended: Android starts the app again if it asked for that (a restart), else it is gone.
                exits = Host.exits();
                if (next == null) {
                    ended = true;
                    return;
                }
                // A new process would show the splash again; in this JVM the first splash, never destroyed, still holds
                // its one-copy guard (a static field) that would finish a new one at once, so the restart starts
                // MainActivity, where the splash hands on.
                activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            } else if (next != null) {
                activity = start(next);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            String screen = Screen.text();
            if (!screen.equals(lastScreen)) {
                lastScreen = screen;
                System.out.print(screen);
            }
        }

        /** Android's start of the activity that an intent names. */
        @SuppressWarnings("unchecked")
        private static Activity start(Intent intent) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * As on Android, an exception that escapes a task on the main thread goes to the default uncaught-exception
         * handler (the app's, once it set one; else its trace is printed), and the main thread is over: the session
         * ends when the tasks the handler queued (AsyncTask's serial executor: its upload) have run.
         */
        private void crashed(Throwable crash) {
            // Robolectric's thread group keeps what reaches it: the default handler is asked as Android's group does.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), crash);
            } else {
                crash.printStackTrace();
            }
            CountDownLatch queued = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            try {
                queued.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            System.out.println("[host] the app's main thread ended on " + crash);
            ended = true;
        }

        private boolean command(String line) throws Exception {
            String[] words = line.split(" ", 3);
            String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            switch (words[0]) {
                case "js":
                    if (!Screen.js(activity, words[1], words.length > 2 ? words[2] : "")) {
                        System.out.println("no game call " + words[1] + " (engine not running, or not registered)");
                    }
                    break;
                case "page": {
                    Object answer = Screen.page(words[1], words.length > 2 ? words[2] : null);
                    if (answer != null) {
                        System.out.println("page <- " + answer);
                    }
                    break;
                }
                case "tap":
                    if (Screen.find(rest) == null) {
                        System.out.println("no view " + rest);
                    }
                    Screen.tap(rest);
                    break;
                case "type":
                    Screen.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    Screen.back();
                    break;
                case "screen":
                    System.out.print(Screen.text());
                    break;
                case "wait": {
                    long end = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                    while (System.currentTimeMillis() < end && !ended) {
                        turn();
                        Thread.sleep(20);
                    }
                    break;
                }
                case "pick": {
                    // The gallery stand-in answers the app's ACTION_PICK with a small picture; `pick cancel` picks none.
                    if (pick == null) {
                        System.out.println("no gallery open");
                        break;
                    }
                    Intent picked = null;
                    if (!rest.equals("cancel")) {
                        Uri uri = Uri.parse("content://media/external/images/media/1");
                        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        ImageIO.write(image, "png", png);
                        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                                new ByteArrayInputStream(png.toByteArray()));
                        picked = new Intent().setData(uri);
                    }
                    shadowOf(activity).receiveResult(pick, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                            picked);
                    pick = null;
                    break;
                }
                case "load":
                    System.out.println(Screen.load());
                    break;
                case "link":
                    Screen.link(rest);
                    break;
                case "server":
                    SdkServer.class.getField(words[1]).setBoolean(SdkServer.start(), Boolean.parseBoolean(words[2]));
                    break;
                case "quit":
                    return false;
                default:
                    System.out.println("commands: js, page, tap, type, back, pick, load, link, server, screen, wait, quit");
            }
            return true;
        }
    }
}
