/*
 * Buffers log lines in a bounded in-memory queue and appends them from one background thread to a
 * dated file on external storage. writeLog only builds a timestamped line and enqueues it. The
 * writer thread blocks on the queue and hands each entry to writeLogToFile, which opens or rotates
 * the file through initLogFile. Startup runs on a separate thread started by initRunnable: it
 * resolves the package name, prunes old day files, opens the current file and starts the writer
 * thread, and schedules a later retry on failure. The cached timestamp, rotation deadlines and
 * writer are static state shared by all of these paths.
 */
package com.tencent.boardsdk.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class LogHelper {
    /**
     * SimpleDateFormat keeps mutable state, so checkNextMinuteTime formats with it only inside
     * formatterLock.
     */
    public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    /**
     * Guards each write-and-flush in writeLogToFile. When tryLock fails, the entry is pushed back
     * to the queue head instead of waiting for the lock.
     */
    static final ReentrantLock lock = new ReentrantLock();
    /**
     * Retry delays in minutes, multiplied by 60000 when posted: 1, 2, 4, 8, 16 and then 29, after
     * which the index wraps to the first entry.
     */
    private static final int[] INTERVAL_RETRY_INIT = new int[]{1, 2, 4, 8, 16, 29};
    protected static Object formatterLock = new Object();
    static LinkedBlockingDeque<String> logDeque;
    static String nowUsedFile;
    /**
     * Zero means no writer failure has been seen yet. Otherwise it holds the time of the last
     * failure or reopen attempt, which limits reopen attempts to one per minute.
     */
    static long lastWriterErrorTime;
    /**
     * Rotation deadline set by getDateStr: the opening time, truncated to the second, plus one
     * calendar day.
     */
    private static long nextDayTime;
    private static volatile Context sContext;
    private static FileWriter writer;
    /**
     * End of the second that logTime currently describes; writeLog reformats logTime once the
     * clock passes it.
     */
    private static long nextSecondMinuteTime;
    private static String packageName;
    private static AtomicInteger retryInitTimes;
    private static String logTime;
    private static String logPath;
    /**
     * Keeps the writer thread's loop running. The loop checks it only after each dequeued entry
     * has been handled.
     */
    private static boolean bActive;
    static Thread takeThread;
    private static Handler retryInitHandler;
    public static Runnable initRunnable;

    /**
     * Without a context the init runnable does nothing, and lines only pile up in the queue until
     * it is full. The runnable returns at once and does the file work on its own thread.
     */
    public static void init(Context context) {
        sContext = context;
        initRunnable.run();
    }

    private static void writeLogToFile(String log) {
        try {
            {
                // When external storage isn't mounted the entry is dropped, not requeued.
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    System.out.println("writeLogToFile not ready");

                    return;
                }

                // With no open writer the entry is dropped. The first failure only records its
                // time; later failures retry opening the file at most once every 60 seconds.
                if (LogHelper.writer == null) {
                    System.out.println("can not write SxbLog.");
                    long currentTimeMillis = System.currentTimeMillis();
                    if (LogHelper.lastWriterErrorTime == 0L) {
                        LogHelper.lastWriterErrorTime = currentTimeMillis;

                        return;
                    }
                    if (currentTimeMillis - LogHelper.lastWriterErrorTime <= 60000L)
                        return;
                    try {
                        LogHelper.initLogFile(System.currentTimeMillis());
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    LogHelper.lastWriterErrorTime = currentTimeMillis;

                    return;
                }

                long currentTimeMillis = System.currentTimeMillis();
                // Once past the deadline, a file named for the current date is opened before this
                // entry is written.
                if (currentTimeMillis > LogHelper.nextDayTime) {
                    LogHelper.initLogFile(currentTimeMillis);
                }
                // If the lock is held, the entry goes back to the front of the queue so it is
                // retried before newer lines and keeps its order.
                if (!LogHelper.lock.tryLock()) {
                    if (LogHelper.insertLogToCacheHead(log))
                        return;

                    System.out.println("insertLogToCacheHead failed!");

                    return;
                }

                try {
                    LogHelper.writer.write(log);
                    LogHelper.writer.flush();
                } finally {
                    LogHelper.lock.unlock();
                }

                return;
            }
        } catch (Throwable e) {
            // A full disk (ENOSPC) is only reported, since reopening cannot help. Any other
            // failure reopens the log file, and the current entry is not retried.
            if (((e instanceof IOException)) && (e.getMessage().contains("ENOSPC"))) {
                ThrowableExtension.printStackTrace(e);

                return;
            }
            try {
                LogHelper.initLogFile(System.currentTimeMillis());

                return;
            } catch (Throwable e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }
    }

    /**
     * Formats time as yyyyMMdd for the file name. As side effects it also refreshes logTime,
     * nextSecondMinuteTime and nextDayTime from the same time, so calling it for any other time
     * resets those shared values too.
     */
    private static String getDateStr(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        logTime = new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(Long.valueOf(time));
        String str = format.format(calendar.getTime());
        setNextSecond(calendar);
        setNextHour(calendar);
        return str;
    }

    /**
     * Adds one day (Calendar field 5, DAY_OF_MONTH) to a calendar already truncated to the second.
     * A file opened at 10:15:30.250 is therefore rotated after 10:15:30 the next day, not at
     * midnight.
     */
    private static void setNextHour(Calendar calendar) {
        calendar.add(5, 1);
        nextDayTime = calendar.getTimeInMillis();
    }

    /**
     * Clears milliseconds (Calendar field 14) and sets the deadline to the start of the next
     * second; for example, 10:15:30.250 gives 10:15:31.000.
     */
    private static void setNextSecond(Calendar calendar) {
        calendar.set(14, 0);
        nextSecondMinuteTime = calendar.getTimeInMillis() + 1000;
    }

    public static String getLogFileName(String dateStr) {
        return "boardsdk_" + dateStr + ".log";
    }

    /**
     * Synchronized so that concurrent writeLog callers don't both advance the deadline. Each call
     * moves the deadline by only one second, so after a pause of several seconds the check stays
     * true and logTime is reformatted on each call until the deadline catches up.
     */
    private static synchronized void checkNextMinuteTime(long time) {
        if (time > nextSecondMinuteTime) {
            synchronized (formatterLock) {
                logTime = timeFormatter.format(Long.valueOf(time));
                nextSecondMinuteTime += 1000L;
            }
        }
    }

    /**
     * Builds the directory from the package name with dots turned into slashes, so a.b.c becomes
     * .../tencent/boardsdk/a/b/c/. A marker line about the new file goes through the previous
     * writer, if any, before that writer is replaced, so the marker lands in the old file. The
     * append-mode writer is opened even if the marker write failed, and an IOException from
     * opening it propagates to the caller.
     */
    static synchronized void initLogFile(long time) throws IOException {
        logPath = Environment.getExternalStorageDirectory().getPath() + "/tencent/boardsdk/" + packageName.replace(".", "/") + "/";
        File file = new File(logPath);
        if (!file.exists())
            file.mkdirs();
        nowUsedFile = logPath + getLogFileName(getDateStr(time));
        try {
            file = new File(nowUsedFile);
            if (!file.exists()) {
                boolean bres = file.createNewFile();
                if (writer != null) {
                    writer.write(logTime + "||D|" + Build.MODEL + " " + Build.VERSION.RELEASE + " create newLogFile " + file.getName() + " " + bres + "\n");
                    writer.flush();
                }
            } else if (writer != null) {
                writer.write(logTime + "||E|" + Build.MODEL + " " + Build.VERSION.RELEASE + "|newLogFile " + file.getName() + " is existed.\n");
                writer.flush();
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        FileWriter oldWriter = writer;
        writer = new FileWriter(file, true);
        if (oldWriter != null) {
            lock.lock();
            try {
                oldWriter.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Probes one file name per day, going back from seven days before time, and deletes those that
     * exist. Each step goes through getDateStr and so overwrites logTime, the deadlines and
     * nowUsedFile. This is why init runs it before initLogFile, which then sets them from the
     * current time.
     */
    static void delete7DaysBeforeFiles(long time) {
        File file;
        logPath = (Environment.getExternalStorageDirectory().getPath() + "/tencent/boardsdk/" + packageName.replace(".", "/") + "/");
        // Deletes the day files from 7 up to 37 days back
        long limitTime = time - 604800000L;
        long limitTime2nd = time - 3196800000L;

        // The strict comparison stops before reaching limitTime2nd, so 30 days are probed: 7
        // through 36 days back.
        while (limitTime > limitTime2nd) {
            String dateStr = getDateStr(limitTime);
            nowUsedFile = (logPath + getLogFileName(dateStr));
            try {
                file = new File(nowUsedFile);
                if (file.exists())
                    file.delete();
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
            limitTime -= 86400000L;
        }
    }

    /**
     * logTime is refreshed lazily here instead of formatting every line, so lines within the same
     * second share one string.
     */
    public static void writeLog(String str, Throwable throwable) {
        long time = System.currentTimeMillis();
        if (time >= nextSecondMinuteTime) {
            checkNextMinuteTime(time);
        }
        String s = "[" + logTime + "]" + str + "\n";
        // With a throwable, the line is rebuilt from str plus the stack trace and has no bracketed
        // timestamp.
        if (throwable != null) {
            s = str + "\n" + Log.getStackTraceString(throwable) + "\n";
        }
        // The result is ignored, so a line that doesn't fit in the queue is lost without notice.
        addLogToCache(s);
    }

    /**
     * add throws when the 15000-entry queue is full. That exception is turned into false, so the
     * caller is never blocked.
     */
    private static boolean addLogToCache(String log) {
        boolean bSuc = false;
        try {
            logDeque.add(log);
            bSuc = true;
        } catch (Exception e) {
        }
        return bSuc;
    }

    /**
     * This also fails when the queue is full, since addFirst does not wait for space.
     */
    private static boolean insertLogToCacheHead(String log) {
        boolean bSuc = false;
        try {
            logDeque.addFirst(log);
            bSuc = true;
        } catch (Exception e) {
        }
        return bSuc;
    }

    /**
     * The writer thread checks the flag only after take returns. This log line both records the
     * pause and wakes a thread blocked on an empty queue, so it can see the flag and leave its
     * loop.
     */
    public static void pauseLogThread() {
        bActive = false;
        writeLog("pauseLogThread->enter", null);
    }

    /**
     * Reruns the init sequence through the main looper with no delay; the file work still happens
     * on the init thread it starts.
     */
    public static void resumeLogThread() {
        bActive = true;
        retryInitHandler.postDelayed(initRunnable, 0L);
    }

    static {
        // Bounded so that unwritten lines cannot grow memory without limit while no file is open.
        logDeque = new LinkedBlockingDeque<>(15000);
        nowUsedFile = "";
        lastWriterErrorTime = 0L;
        packageName = "";
        retryInitTimes = new AtomicInteger(0);
        logTime = "";
        logPath = "";
        bActive = true;
        // Single consumer: it blocks in take until a line arrives and then writes it. An error
        // from one entry is printed and the loop goes on.
        takeThread = new Thread() {
            public void run() {
                while (LogHelper.bActive) {
                    synchronized (this) {
                        try {
                            String str = LogHelper.logDeque.take();
                            if (str != null)
                                LogHelper.writeLogToFile(str);
                        } catch (Exception e) {
                            System.out.println("write log file error: " + e.toString());
                        } catch (AssertionError e) {
                            System.out.println("--------------");
                        }
                    }
                }
            }
        };
        retryInitHandler = new Handler(Looper.getMainLooper());
        initRunnable = new Runnable() {
            public void run() {
                if (LogHelper.sContext != null)
                    new Thread("LVBLogInitThread") {
                        public void run() {
                            try {
                                try {
                                    LogHelper.packageName = LogHelper.sContext.getPackageName();
                                } catch (Exception e) {
                                    LogHelper.packageName = "unknown";
                                }
                                LogHelper.delete7DaysBeforeFiles(System.currentTimeMillis());
                                LogHelper.initLogFile(System.currentTimeMillis());
                                if (!LogHelper.takeThread.isAlive()) {
                                    if (LogHelper.takeThread.getState() == Thread.State.TERMINATED)
                                        LogHelper.takeThread = new Thread(LogHelper.takeThread);
                                    LogHelper.takeThread.setName("logWriteThread");
                                    LogHelper.takeThread.start();
                                }
                                // On success, any pending retry is cancelled.
                                LogHelper.retryInitHandler.removeCallbacks(LogHelper.initRunnable);
                            } catch (Exception e) {
                                // On failure, the next attempt is posted after
                                // INTERVAL_RETRY_INIT[n] minutes, where n counts failures and
                                // wraps after the last entry. The first failure waits 1 minute,
                                // the sixth 29, and the seventh 1 again.
                                int retryCount = LogHelper.retryInitTimes.get();
                                System.out.println("LogHelper init post retry " + retryCount + " times, interval " + LogHelper.INTERVAL_RETRY_INIT[retryCount]);
                                LogHelper.retryInitHandler.removeCallbacks(LogHelper.initRunnable);
                                LogHelper.retryInitHandler.postDelayed(LogHelper.initRunnable, LogHelper.INTERVAL_RETRY_INIT[retryCount] * 60 * 1000);
                                LogHelper.retryInitTimes.set((retryCount + 1) < LogHelper.INTERVAL_RETRY_INIT.length ? retryCount + 1 : 0);
                            }
                        }
                    }.start();
            }
        };
    }
}
