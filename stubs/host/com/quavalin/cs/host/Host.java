// Brings up what the app needs from outside before it starts: the servers' stand-in on this machine, and the
// routing of https://*.example to it. The launcher and the tests call it before the first request.
// It also stands in for two things Android does that the host (Robolectric) does not: image data that does not decode
// gives no bitmap, and the app ending its process (System.exit, as a restart does) ends the app, not this JVM: the
// call throws ProcessExit, which Screen (turn, tap, back) catches and counts in exits(). And the services the app starts
// run (services()), which Robolectric only records.
package com.quavalin.cs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Host {
    private static Thread appThread;
    private static int exits;
    private static Application servicesOf;
    private static int servicesStarted;
    private static int servicesStopped;
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    private Host() {
    }

    public static SdkServer start() {
        SdkServer server = SdkServer.start();
        Routing.install(server.port());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A service the app binds is created and bound as Android does (Robolectric hands out no binder otherwise).
        System.setProperty("robolectric.bindRealServices", "true");
        guardExit();
        return server;
    }

    /** How many times the app ended its process (System.exit) since this JVM started. */
    public static synchronized int exits() {
        return exits;
    }

    static synchronized void exited(ProcessExit exit) {
        exits++;
        System.out.println("[host] the app ended its process (exit " + exit.status + ")");
    }

    /** What System.exit throws on the app's main thread instead of ending the JVM (an Error: the app's catch blocks
     *  for Exception must not stop it). */
    public static final class ProcessExit extends Error {
        final int status;

        ProcessExit(int status) {
            super("the app ended its process (exit " + status + ")");
            this.status = status;
        }
    }

    /**
     * Android runs the services the app starts and ends those it stops; Robolectric only records the calls. Screen.turn
     * calls this: a newly started service is created (once) and given its start command, a stopped one is destroyed.
     */
    @SuppressWarnings("unchecked")
    static synchronized void services() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != servicesOf) {
            servicesOf = app;
            servicesStarted = 0;
            servicesStopped = 0;
            running.clear();
        }
        try {
            List<Intent> starts = shadowOf(app).getAllStartedServices();
            // A test that takes recorded calls away (getNextStartedService, getNextStoppedService) shortens the lists.
            servicesStarted = Math.min(servicesStarted, starts.size());
            for (; servicesStarted < starts.size(); servicesStarted++) {
                Intent intent = starts.get(servicesStarted);
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = running.get(name);
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    running.put(name, service);
                }
                service.withIntent(intent).startCommand(0, servicesStarted + 1);
            }
            Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
            Field field = instrumentation.getClass().getDeclaredField("stoppedServices");
            field.setAccessible(true);
            List<Intent.FilterComparison> stops = (List<Intent.FilterComparison>) field.get(instrumentation);
            servicesStopped = Math.min(servicesStopped, stops.size());
            for (; servicesStopped < stops.size(); servicesStopped++) {
                ServiceController<? extends Service> service =
                        running.remove(stops.get(servicesStopped).getIntent().getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("removal")
    private static synchronized void guardExit() {
        appThread = Thread.currentThread();
        if (System.getSecurityManager() != null) {
            return;
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == appThread) {
                    throw new ProcessExit(status);
                }
            }
        });
    }
}
