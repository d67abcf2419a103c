package app.util

/**
 * Uncaught-exception handler: calls the listener, then hands the throwable on to the handler that
 * was the default before any CrashReportHandler was installed.
 */
class CrashReportHandler(private val listener: ((Throwable) -> Unit)?) : Thread.UncaughtExceptionHandler {
    /**
     * This is read once, at construction. If the current default is already a CrashReportHandler,
     * its previous handler is taken, so stacked handlers never call each other.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler().let {
        if (it is CrashReportHandler) it.previous else it
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        listener?.invoke(throwable)
        // The listener runs first. If it throws, the previous handler is never reached.
        previous?.uncaughtException(thread, throwable)
    }
}
