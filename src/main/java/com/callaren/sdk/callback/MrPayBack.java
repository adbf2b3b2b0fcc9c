/*
 * Empty interface with no methods to implement.
 */
package com.callaren.sdk.callback;

public interface MrPayBack {
}
