package com.garnenix.download

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Environment
import androidx.core.content.FileProvider
import app.callback.ResponseListener
import app.download.DownloadTask
import java.io.File

/**
 * Downloads an APK into Downloads/cache and opens the package installer on it.
 */
class ApkDownloader(private val activity: Activity, private val url: String, private val name: String, private val cancelable: Boolean = false) {
    fun start() {
        // A name of "app2tv15" is saved as Downloads/cache/app2tv15.apk.
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/cache/$name.apk"
        DownloadTask(object : ResponseListener {
            override fun onResult(result: Any?) {
                // A null result ends here without any message.
                val file = result as File? ?: return
                // The authority must match a FileProvider declared as packageName + ".provider"
                // that covers Downloads/cache. Otherwise getUriForFile throws
                // IllegalArgumentException.
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
                val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                // The read grant lets the installer open the content URI, and NEW_TASK starts it
                // in its own task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        }).run {
            setContext(activity)
            setCancelable(cancelable)
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, path)
        }
    }
}
