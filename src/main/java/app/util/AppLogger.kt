package app.util

import android.util.Log

/**
 * Logs to logcat and, unless told not to, appends the line to the log file (see [writeLogFile]).
 */
object AppLogger {
    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, message: String?, throwable: Throwable? = null, writeFile: Boolean = true) {
        Log.e(tag, message, throwable)
        // This writes a single line, "tag: message throwable". With no throwable the line ends
        // after the message.
        if (writeFile) "$tag: $message ${throwable ?: ""}".writeLogFile("log")
    }

    @JvmStatic
    fun logWarning(tag: String, message: String?, throwable: Throwable?) {
        // Warnings and debug messages go only to logcat, never to the file.
        Log.w(tag, message, throwable)
    }

    @JvmStatic
    fun logDebug(tag: String, message: String?) {
        // A null message is turned into an empty string before it reaches Log.d.
        Log.d(tag, message ?: "")
    }
}
