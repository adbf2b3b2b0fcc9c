// The setting that points the app's server addresses at this machine: https://<host>.example/<path>?<query> opens
// http://127.0.0.1:<port>/<path>?<query> on the servers' stand-in, with the original host in X-Forwarded-Host.
// Every other https host is refused. The code's URLs stay as they are. It can be installed once per JVM.
package com.quavalin.cs.host;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Routing {
    private static boolean installed;
    /** Hosts that, as set by a test, do not resolve (as on a device whose DNS has no answer for them). */
    public static final Set<String> UNRESOLVED = ConcurrentHashMap.newKeySet();

    private Routing() {
    }

    public static synchronized void install(int port) {
        if (installed) {
            return;
        }
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Handler(port) : null);
        } catch (Error alreadySet) {
            // Set by an earlier class loader of this JVM (another Robolectric sandbox): that one routes already.
        }
    }

    private static class Handler extends URLStreamHandler {
        private final int port;

        Handler(int port) {
            this.port = port;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            String host = url.getHost();
            if (!host.endsWith(".example")) {
                throw new IOException("refused: " + host + " is not reachable from this machine");
            }
            if (UNRESOLVED.contains(host)) {
                throw new UnknownHostException("Unable to resolve host \"" + host + "\": No address associated with hostname");
            }
            URLConnection connection = new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            connection.setRequestProperty("X-Forwarded-Host", host);
            return connection;
        }
    }
}
