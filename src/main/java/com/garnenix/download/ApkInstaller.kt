package com.garnenix.download

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import app.util.AppLogger
import java.net.URL

/**
 * Downloads an APK off the main thread and installs it silently through a PackageInstaller session.
 */
class ApkInstaller(private val context: Context, private val apkUrl: String, private val name: String, private val pkgId: String) {
    fun install() {
        // The download and the session writes run on a new thread, off the main thread. Results
        // arrive only through the broadcast.
        Thread {
            try {
                val installer = context.packageManager.packageInstaller
                val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                params.setAppPackageName(pkgId)
                installer.openSession(installer.createSession(params)).use { session ->
                    URL(apkUrl).openStream().use { input ->
                        session.openWrite(name, 0, -1).use { output ->
                            input.copyTo(output)
                            // fsync makes sure the written bytes are persisted before the stream
                            // closes and the session commits.
                            session.fsync(output)
                        }
                    }
                    // The install result is broadcast with the action "<pkgId>.INSTALLED". Request
                    // code 0 is shared by every install.
                    val sender = PendingIntent.getBroadcast(context, 0, Intent("$pkgId.INSTALLED"), PendingIntent.FLAG_IMMUTABLE).intentSender
                    session.commit(sender)
                }
            } catch (e: Exception) {
                // Every failure, including network errors, is only logged, to logcat and to the
                // log file.
                AppLogger.logError("BBVC INSTALL", "$e", e)
            }
        }.start()
    }
}
