/*
 * Checks that the tree the application plants drops verbose, debug and info messages, and passes
 * warnings and errors on to the log with formatting and stack traces. It also checks that long
 * messages are cut into pieces. logs() keeps only entries without a tag, and the assertions treat
 * those entries as the tree's lines.
 */
package com.dalvivik.mysonicwall;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 24: release logging through the tree MSWApplication plants. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ReleaseTreeTest {

    @Test
    public void warningsAndErrorsReachTheLogInPieces() {
        // The application's onCreate must already have planted a ReleaseTree before the test body
        // runs.
        boolean planted = false;
        for (Timber.Tree tree : Timber.forest()) {
            planted |= tree instanceof ReleaseTree;
        }
        assertTrue(planted);
        // Each test's application plants one more tree in this process: keep just one.
        Timber.uprootAll();
        Timber.plant(new ReleaseTree());
        // Clearing drops whatever was logged while the app started, so only this test's lines are
        // counted.
        ShadowLog.clear();

        Timber.v("verbose");
        Timber.d("debug");
        Timber.i("info");
        assertTrue(logs().isEmpty());

        Timber.w("warning %d", 1);
        Timber.e(new IllegalStateException("broken"), "error");
        List<ShadowLog.LogItem> logs = logs();
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("warning 1", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        // The check uses startsWith because the stack trace lines follow the exception's first
        // line.
        assertTrue(logs.get(1).msg.startsWith("error\njava.lang.IllegalStateException: broken"));

        ShadowLog.clear();
        Timber.e(String.join("", Collections.nCopies(9000, "x")) + "\nend");
        List<Integer> pieces = new ArrayList<>();
        for (ShadowLog.LogItem item : logs()) {
            pieces.add(item.msg.length());
        }
        // The 9004 characters split at the newline into 9000 and "end". The 9000 then split into
        // pieces of at most 4000, which gives 4000, 4000, 1000, then 3.
        assertEquals(java.util.Arrays.asList(4000, 4000, 1000, 3), pieces);
    }

    private static List<ShadowLog.LogItem> logs() {
        List<ShadowLog.LogItem> mine = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag == null) {
                mine.add(item);
            }
        }
        return mine;
    }
}
