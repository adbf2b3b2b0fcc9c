// The start of the program on this machine, which has no Android device: Robolectric hosts the app, the way Android
// starts it (Robolectric.buildActivity(MainActivity.class).setup()), with the servers' stand-in behind the routing.
// It keeps the main looper turning in real time, prints what the screen shows whenever it changes, every toast, and
// every call the app makes to the game, and reads commands (from a terminal or a pipe):
//   js <name> [msg]              the game calls the bridge (setExternalInterface)
//   page <object>.<method> [arg] the open web page calls its JavaScript bridge
//   tap <idName> | type <idName> <text> | back | screen | wait <seconds> | quit
// Not a test: it runs a Robolectric session through JUnitCore because Robolectric is built on the test runner.
package com.quavalin.cs.host;

import android.app.Activity;

import com.quavalin.cs.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private Activity activity;
        private String lastScreen = "";
        private int toasts;

        @Test
        public void run() throws Exception {
            Host.start();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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

        /** Turns the main looper; prints a new toast and the screen when it changed. */
        private void turn() {
            Screen.turn();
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
                    while (System.currentTimeMillis() < end) {
                        turn();
                        Thread.sleep(20);
                    }
                    break;
                }
                case "quit":
                    return false;
                default:
                    System.out.println("commands: js, page, tap, type, back, screen, wait, quit");
            }
            return true;
        }
    }
}
