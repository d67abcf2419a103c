package app

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import com.garnenix.views.activities.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import repository.AppRepository
import stubs.CatalogServer

/** What the tests share: the stand-in server, the storage permissions and the main looper. */
object Host {
    fun serve() {
        // start returns at once when the server already runs, so it stays up across tests in this
        // JVM; reset then drops any body or delay a previous test set.
        CatalogServer.start()
        CatalogServer.reset()
        // The retry and permission dialogs count attempts in these fields, so each test starts
        // them from zero.
        AppRepository.fetchAttempts = 0
        AppRepository.permissionAttempts = 0
        // One external storage holds the public folders, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        // FileProvider keeps its roots per authority for the whole JVM; each test has its own storage folder.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Runs the main looper until the condition holds (or 10 s pass) and tells whether it held. */
    fun idleUntil(condition: () -> Boolean): Boolean {
        // Wall-clock timeout. idle runs only tasks already posted to the main looper, so the sleep
        // gives server, timer and worker threads time to post more.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    fun dialog(title: String): AlertDialog {
        // If no such dialog shows within 10 s, the latest one is returned anyway, whatever its
        // title, and a null one fails the cast.
        idleUntil { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { it.isShowing && shadowOf(it).title == title } == true }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    /** Runs block with a default uncaught-exception handler that collects what reaches it, and returns that. */
    fun crashesDuring(block: () -> Unit): List<Throwable> {
        val caught = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.add(e) }
        try {
            block()
        } finally {
            // Restored even when block throws, so later tests keep the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        return caught
    }

    fun nextStarted(): Intent? {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil {
            // A permission request is recorded as a started activity with this action; dropping it
            // makes the result the app's next screen.
            while (application.peekNextStartedActivity()?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) application.nextStartedActivity
            application.peekNextStartedActivity() != null
        }
        // Null when nothing else started within 10 s.
        return application.nextStartedActivity
    }
}

/** Loads the stand-in's catalog as the app does: through the splash. */
fun loadCatalog() {
    Host.serve()
    Host.grantStorage()
    Robolectric.buildActivity(SplashActivity::class.java).setup()
    Host.nextStarted()
}
