/*
 * Writes messages to logcat and also POSTs those at or above a set priority to a report URL. Each
 * upload runs on a new thread that is returned to the caller. The crash handler can join that
 * thread, while ordinary log callers don't wait.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SGErrorLogger {
    private static final String TAG = "SGErrorLogger";
    private static final SGErrorLogger instance = new SGErrorLogger();

    private String reportUrl;
    /**
     * Compared against android.util.Log priorities, which rise from VERBOSE to ASSERT. With the
     * default of ERROR, a WARN message is printed but not sent.
     */
    private int logLevel = Log.ERROR;

    public static SGErrorLogger getInstance(Context context) {
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void log(int priority, String message) {
        Log.println(priority, TAG, message);
        // Example: at the default level, log(Log.WARN, ...) only prints, while log(Log.ERROR, ...)
        // also posts.
        if (priority >= logLevel)
            post(reportUrl, message);
    }

    /**
     * POSTs the report on its own thread, since the network may not be used on the main thread.
     */
    static Thread post(final String url, final String report) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    // setDoOutput(true) makes the request a POST. The body is the raw UTF-8
                    // report, with no content type set.
                    connection.getOutputStream().write(report.getBytes("UTF-8"));
                    // getResponseCode waits for the server's reply, so the request completes
                    // before disconnect.
                    Log.d(TAG, "report sent to " + url + ": " + connection.getResponseCode());
                    connection.disconnect();
                } catch (IOException e) {
                    // Failures, including a malformed or null URL (MalformedURLException is an
                    // IOException), are only logged as warnings, and the thread ends normally.
                    Log.w(TAG, "report to " + url + " failed", e);
                }
            }
        };
        thread.start();
        return thread;
    }
}
