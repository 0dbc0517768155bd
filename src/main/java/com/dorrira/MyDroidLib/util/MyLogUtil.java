/*
 * Buffers timestamped log lines in memory and appends them in batches to a rotating file on
 * external storage, but only when a marker file exists there. LogMe checks for the marker once per
 * process and appends each entry to a shared static StringBuilder. When the buffer passes its
 * limit, or a flush is forced, LogMe hands a snapshot to logOnFile. logOnFile queues the disk
 * write on MyConveyor as a Tasker, so file I/O runs outside the caller. A file that has grown past
 * its size limit is renamed after the write, and the next batch starts a new file.
 */
package com.dorrira.MyDroidLib.util;

import android.os.Environment;

import com.mycomm.MyConveyor.core.AbsTask;
import com.mycomm.MyConveyor.core.MyConveyor;
import com.mycomm.MyConveyor.core.TaskRequest;
import com.mycomm.MyConveyor.core.TaskType;
import com.mycomm.MyConveyor.core.Tasker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class MyLogUtil {

    private static final String log_tag_default = "MyLogUtilTag";
    /**
     * Equals 2 × 1024 × 1024 bytes. It is compared with log_holder.log's length before each write.
     */
    private static final long logFileMaxSize = 2097152L;
    /**
     * Measured in characters of logBuffer, not bytes.
     */
    private static final int logBufferMax = 4096;
    /**
     * -100 means the marker file has not been checked yet. The first LogMe call sets it to 1, so
     * the check runs only once per process.
     */
    private static int log_flag = -100;
    private static StringBuilder logBuffer;
    /**
     * Name of the marker file looked up in the root of external storage. If it exists at the first
     * LogMe call, logging stays on for the rest of the process.
     */
    private static final String log_flag_runtime = "d33600715c5e79c155e268fbf99556tt.txt";
    private static boolean log_runtime_switcher;

    public MyLogUtil() {
    }

    /**
     * Adds a fixed line and writes the whole buffer whatever its size. It still writes nothing
     * when logging is off.
     */
    public static void ForceFlushLog() {
        LogMe(log_tag_default, "flush the log buffer....", true);
    }

    public static void LogMe(String msg) {
        LogMe(log_tag_default, msg);
    }

    public static void LogMe(String tag, String msg) {
        LogMe(tag, msg, false);
    }

    private static void LogMe(String tag, String msg, boolean forceFlush) {
        // If the marker is missing on the first call, log_runtime_switcher stays false, so every
        // later call returns at the check below.
        if(log_flag == -100) {
            log_flag = 1;
            if(!isFlagExist()) {
                return;
            }

            log_runtime_switcher = true;
        }

        if(!log_runtime_switcher) {
            return;
        }

        if(msg == null) {
            return;
        }

        // Each entry becomes "Now is:<Date.toString()>:<msg>" plus a newline.
        msg = "Now is:" + new Date() + ":" + msg + "\n";
        if(logBuffer == null) {
            logBuffer = new StringBuilder();
        }

        logBuffer.append(msg);
        // Example: 4000 chars are buffered and a 200-char entry arrives, giving 4200 > 4096. All
        // 4200 chars, plus one extra newline, go to logOnFile, and the buffer is then emptied.
        if(logBuffer.length() > logBufferMax || forceFlush) {
            logOnFile(logBuffer.toString() + "\n");
            logBuffer.delete(0, logBuffer.length());
        }

    }

    private static boolean isFlagExist() {
        boolean isCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if(!isCardExist) {
            return false;
        } else {
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + log_flag_runtime);
            return f.exists();
        }
    }

    /**
     * Writes to mylog/log_holder.log under external storage, creating the folder and file when
     * absent. If the card is not mounted, the batch is dropped.
     */
    private static void logOnFile(final String msg) {
        executeLogTask(new Tasker() {
            @Override
            public void onTask() {
                boolean needToRename = false;

                boolean isCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                if(isCardExist) {
                    String fileName = null;
                    String sdFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mylog" + File.separator;

                    try {
                        fileName = sdFilePath + "log_holder" + ".log";
                        File filePath = new File(sdFilePath);
                        if(!filePath.exists()) {
                            filePath.mkdirs();
                        }

                        File file = new File(fileName);
                        if(!file.exists()) {
                            file.createNewFile();
                        } else if(file.length() > MyLogUtil.logFileMaxSize) {
                            needToRename = true;
                        }

                        FileOutputStream fos = new FileOutputStream(file, true);
                        try {
                            fos.write(msg.getBytes());
                        } finally {
                            fos.close();
                        }
                        if(needToRename) {
                            // The file becomes mylog/<currentTimeMillis>.log, so the next batch
                            // creates a fresh log_holder.log.
                            file.renameTo(new File(sdFilePath + System.currentTimeMillis() + ".log"));
                        }
                    } catch (Exception e) {
                        // Failures are only printed, and that batch is lost.
                        System.err.println("error:" + e.getMessage());
                    }
                } else {
                    System.out.println("sdcard is not ready!");
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private static void executeLogTask(final Tasker tasker) {

        MyConveyor.getInstance().execute(new TaskRequest() {
            @Override
            public TaskType getTaskType() {
                return TaskType.TASK_LOG;
            }

            @Override
            public Tasker getTask() {
                return tasker;
            }
        });

    }

    @SuppressWarnings("unused")
    private static void executeTask(final Tasker tasker){
        MyConveyor.getInstance().execute(new AbsTask() {
            @Override
            public Tasker getTask() {
                return tasker;
            }
        });
    }
}
