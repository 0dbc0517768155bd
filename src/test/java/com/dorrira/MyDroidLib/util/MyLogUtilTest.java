/*
 * Checks through Robolectric that MyLogUtil writes logged lines to a file under external storage
 * only when a flag file exists there, and only once ForceFlushLog is called. Before each test,
 * storage is marked mounted and two static fields of MyLogUtil are reset through reflection.
 */
package com.dorrira.MyDroidLib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyLogUtilTest {

    private File logFile;

    @Before
    public void mountStorageAndForgetTheFlag() throws Exception {
        // Storage must be mounted first so that getExternalStorageDirectory gives the folder that
        // holds both the flag file and the log file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logFile = new File(Environment.getExternalStorageDirectory(), "mylog/log_holder.log");
        // MyLogUtil looks for its flag file once per process; other tests have logged already.
        Field logFlag = MyLogUtil.class.getDeclaredField("log_flag");
        // Both fields are static, so null is passed as the target, and the values set here last
        // until the next @Before runs.
        logFlag.setAccessible(true);
        logFlag.setInt(null, -100);
        Field switcher = MyLogUtil.class.getDeclaredField("log_runtime_switcher");
        switcher.setAccessible(true);
        switcher.setBoolean(null, false);
    }

    @Test
    public void linesReachTheLogFileWhenTheFlagFileExists() throws Exception {
        // createNewFile returns false if the flag file already exists, and that would fail this
        // assertion.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "d33600715c5e79c155e268fbf99556tt.txt").createNewFile());

        MyLogUtil.LogMe("first line");
        MyLogUtil.LogMe("tag", "second line");
        assertFalse("buffered until flushed", logFile.exists());
        MyLogUtil.ForceFlushLog();

        // The write can finish after ForceFlushLog returns, so the loop polls up to 100 times, 50
        // ms apart, which is about 5 seconds in all.
        for (int i = 0; i < 100 && !logFile.exists(); i++) {
            Thread.sleep(50);
        }
        String text = new String(Files.readAllBytes(logFile.toPath()));
        assertTrue(text, text.contains("first line") && text.contains("second line"));
    }

    @Test
    public void nothingIsWrittenWithoutTheFlagFile() {
        MyLogUtil.LogMe("a line");
        MyLogUtil.ForceFlushLog();
        assertFalse(logFile.exists());
    }
}
