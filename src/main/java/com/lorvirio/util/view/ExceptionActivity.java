package com.lorvirio.util.view;

import app.util.CrashReportHandler;

import android.app.Activity;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Installs a crash handler when the activity is created, forwarding to an optional callback.
 */
public class ExceptionActivity extends Activity {
    // nullable
    private final Function1<Throwable, Unit> listener;

    // using default argument in constructor
    public ExceptionActivity() {
        this(null);
    }

    public ExceptionActivity(Function1<Throwable, Unit> listener) {
        this.listener = listener;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate replaces the process-wide default handler, so the last activity created
        // wins. A null listener is passed on as is.
        CrashReportHandler handler = new CrashReportHandler(listener);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
