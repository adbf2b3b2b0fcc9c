/*
 * An unchanged subclass of androidx FileProvider, giving a separate provider class name to declare
 * in the manifest.
 */
package com.callaren.sdk.utils;

import androidx.core.content.FileProvider;

public class MrFileProvider extends FileProvider {
}
