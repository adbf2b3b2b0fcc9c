// Stand-in for the Egret Native engine's player interface (the engine is not served anywhere reachable).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    /** A named call from the game's JavaScript into native code. */
    interface INativeInterface {
        void callback(String message);
    }
}
