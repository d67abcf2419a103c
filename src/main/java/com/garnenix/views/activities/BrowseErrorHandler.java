/*
 * Kotlin one-argument function object that logs any Throwable it receives under the
 * "ExceptionActivity" tag, together with its message, and returns Unit; one shared INSTANCE is
 * passed to BrowseActivity.
 */
package com.garnenix.views.activities;

import app.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BrowseErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

    public static final BrowseErrorHandler INSTANCE = new BrowseErrorHandler();

    BrowseErrorHandler() {
        // 1 is the arity Kotlin's Lambda base needs for a one-argument function.
        super(1);
    }

    @Override
    public Unit invoke(Throwable throwable) {
        logError(throwable);
        return Unit.INSTANCE;
    }

    public void logError(Throwable throwable){
        AppLogger.logError("ExceptionActivity",throwable.getMessage(),throwable);
    }
}
