/*
 * Checks that utils.getFileDirByUrl turns an entry URL into its save folder, dropping the file
 * name and keeping host and port distinguishable.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void saveFolderOfAnEntryKeepsHostAndPortApart() {
        assertEquals("https/cdn.example#0A8443/game/",
                utils.getFileDirByUrl("https://cdn.example:8443/game/index.html"));
    }
}
