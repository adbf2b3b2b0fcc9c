package com.quavalin.cs;

import com.liulishuo.okdownload.OkDownload;

import java.lang.reflect.Field;

/**
 * Robolectric creates the application again for every test of a JVM, while OkDownload keeps its singleton and refuses
 * a second one: each test's application starts from an empty OkDownload, as a new process does.
 */
public class TestCBApplication extends CBApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = OkDownload.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
