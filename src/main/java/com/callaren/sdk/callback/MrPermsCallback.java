/*
 * Single no-argument callback, onPermissions, with no result passed.
 */
package com.callaren.sdk.callback;

public interface MrPermsCallback {

    void onPermissions();
}
