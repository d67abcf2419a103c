package com.lorvirio.util.view;

import app.util.CrashReportHandler;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * This is the FragmentActivity counterpart of ExceptionActivity and installs the same crash
 * handler on create.
 */
public class ExceptionFragmentActivity extends FragmentActivity {
    // nullable
    private final Function1<Throwable, Unit> listener;

    // using default argument in constructor
    public ExceptionFragmentActivity() {
        this(null);
    }

    public ExceptionFragmentActivity(Function1<Throwable, Unit> listener) {
        this.listener = listener;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler becomes the default for every thread in the process, replacing whatever was
        // set before, on every onCreate including recreation.
        CrashReportHandler handler = new CrashReportHandler(listener);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
