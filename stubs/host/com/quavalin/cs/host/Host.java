// Brings up what the app needs from outside before it starts: the servers' stand-in on this machine, and the
// routing of https://*.example to it. The launcher and the tests call it before the first request.
package com.quavalin.cs.host;

public final class Host {
    private Host() {
    }

    public static SdkServer start() {
        SdkServer server = SdkServer.start();
        Routing.install(server.port());
        return server;
    }
}
