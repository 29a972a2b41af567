/*
 * Handles uncaught exceptions for the whole process. It posts the stack trace to a report URL and
 * waits for that post to finish. It then passes the exception on to the default handler that was
 * in place when this instance was created.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

public class SGCrashHandler implements Thread.UncaughtExceptionHandler {
    private static SGCrashHandler instance;

    /**
     * This is captured at construction, so the singleton must exist before it is installed as the
     * default, or it would chain to itself.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private String reportUrl;

    public static synchronized SGCrashHandler getInstance(Context context) {
        if (instance == null)
            instance = new SGCrashHandler();
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // join blocks the crashing thread until the upload thread ends, so the report goes out
            // before the previous handler runs.
            SGErrorLogger.post(reportUrl, Log.getStackTraceString(ex)).join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (previousHandler != null)
            previousHandler.uncaughtException(thread, ex);
    }
}
