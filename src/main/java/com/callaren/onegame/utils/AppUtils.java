package com.callaren.onegame.utils;

import com.callaren.sdk.utils.MrAppUtil;

/**
 * exitGameProcess(Context) lives in MrAppUtil; callers reach it under this name.
 */
public class AppUtils extends MrAppUtil {
}
