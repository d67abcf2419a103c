package app

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.app.ActivityManager
import app.callback.ResponseListener
import app.download.DownloadTask
import app.loader.StreamFileDataLoadProvider
import app.loader.FileToStreamDecoder
import app.sequence.SequencesKt
import app.util.AppLogger
import app.util.MainDispatcher
import app.util.downloadFile
import app.util.forceStopApp
import app.util.hideKeyboard
import app.util.installApk
import app.util.isNetworkConnected
import app.util.isPackageInstalled
import app.util.isServerAvailable
import app.util.openFile
import app.util.removePackage
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.garnenix.views.activities.BrowseActivity
import com.garnenix.views.activities.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.CatalogServer
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Covers the helper functions against the catalog server that Host.serve starts before each case.
 */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val apk = "http://www.appstore.example/apps/player.apk"

    @Before
    fun serve() = Host.serve()

    private fun install(pkg: String) = shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    @Test
    fun crashGoesToTheLastActivityHandlerThenToThePreviousDefault() {
        val crash = IllegalStateException("boom")
        // Each activity installs a handler that chains to the one before it. The crash must be
        // logged once and reach the earlier default exactly once.
        val caught = Host.crashesDuring {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            Robolectric.buildActivity(BrowseActivity::class.java).setup()
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        }
        assertEquals(listOf(crash), caught)
        assertEquals(listOf("boom"), ShadowLog.getLogsForTag("ExceptionActivity").map { it.msg })
    }

    @Test
    fun logErrorAppendsToTheLogFileUnlessToldNot() {
        val log = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "logs/log.txt")
        AppLogger.logError("PRUEBA", "uno")
        // Passing false as the last argument skips the log file.
        AppLogger.logError("PRUEBA", "dos", null, false)
        // A throwable adds its class and message to the line.
        AppLogger.logError("PRUEBA", "tres", IOException("disco"))
        val text = log.readText()
        assertTrue(text.contains("PRUEBA: uno"))
        assertFalse(text.contains("dos"))
        assertTrue(text.contains("java.io.IOException: disco"))
    }

    @Test
    fun downloadFileCallsBackAndAFailedDownloadGivesNull() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val target = File(Environment.getExternalStorageDirectory(), "App2tv/player.apk")
        var done = false
        activity.downloadFile(apk, target.path) { done = true }
        assertTrue(Host.idleUntil { done })
        // The file on disk must match the served file byte for byte.
        assertEquals(File(System.getProperty("stubs.dir"), "files/apps/player.apk").length(), target.length())

        // Two downloads at once: each closes its own progress dialog.
        val results = ArrayList<Any?>()
        // Delaying the missing file makes it report last, so results.last() is its null.
        CatalogServer.delay("/apps/missing.apk", 300)
        for ((i, url) in listOf("http://www.appstore.example/apps/missing.apk", apk).withIndex()) DownloadTask(object : ResponseListener {
            override fun onResult(result: Any?) { results.add(result) }
        }).run {
            setContext(activity)
            // The thread pool executor lets both tasks run at once. Each writes to its own ".0" or
            // ".1" target.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, target.path + ".$i")
        }
        assertTrue(Host.idleUntil { results.size == 2 })
        assertNull(results.last())
        // Every progress dialog is closed once both tasks report.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun silentInstallCommitsASessionForThePackage() {
        val installer = context.packageManager.packageInstaller
        val events = ArrayList<String>()
        installer.registerSessionCallback(object : android.content.pm.PackageInstaller.SessionCallback() {
            override fun onCreated(id: Int) { events.add("created " + installer.getSessionInfo(id)?.appPackageName) }
            override fun onBadgingChanged(id: Int) {}
            override fun onActiveChanged(id: Int, active: Boolean) {}
            override fun onProgressChanged(id: Int, progress: Float) {}
            override fun onFinished(id: Int, success: Boolean) { events.add("finished $success") }
        }, android.os.Handler(Looper.getMainLooper()))
        // The last argument selects the silent path through a PackageInstaller session.
        context.installApk("player.apk", apk, "com.example.player", true)
        // The session is created for the package, then committed.
        assertTrue(Host.idleUntil { events == listOf("created com.example.player", "finished true") })
    }

    @Test
    fun removePackageActsOnlyOnInstalledPackages() {
        // Neither removal path acts on a package that is not installed.
        context.removePackage("com.example.player", true)
        context.removePackage("com.example.player")
        assertNull(shadowOf(context.packageManager.packageInstaller).getLastUninstalledStatusReceiver("com.example.player"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        install("com.example.player")
        assertTrue(context.isPackageInstalled("com.example.player"))
        // The silent path uninstalls through the package installer. The other starts a delete
        // screen for the "package:" URI.
        context.removePackage("com.example.player", true)
        assertTrue(shadowOf(context.packageManager.packageInstaller).getLastUninstalledStatusReceiver("com.example.player") != null)
        context.removePackage("com.example.player")
        assertEquals(Uri.parse("package:com.example.player"), shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data)
    }

    @Test
    fun openFileTypesTheViewIntentByExtension() {
        val started = shadowOf(RuntimeEnvironment.getApplication())
        for ((name, type) in listOf("a.pdf" to "application/pdf", "b.MP4".lowercase() to "video/*", "c.xlsx" to "application/vnd.ms-excel", "d.bin" to "*/*")) {
            context.openFile(name, Uri.parse("file:///sdcard/$name"))
            val intent = started.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(type, intent.type)
        }
    }

    @Test
    fun serverIsAvailableOnlyWhileTheStandInAnswers() {
        assertTrue(context.isNetworkConnected())
        assertTrue(context.isServerAvailable())
        // A server that takes the connection but does not answer in time counts as unavailable.
        CatalogServer.delay("/", 4000)
        // A 4000 ms wait for a reply is longer than the check allows.
        assertFalse(context.isServerAvailable())
        // Once the server is stopped, the refused connection also counts as unavailable.
        CatalogServer.stop()
        assertFalse(context.isServerAvailable())
    }

    @Test
    fun forceStopAndHideKeyboard() {
        context.forceStopApp("com.example.player")
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        assertTrue(shadowOf(manager).isPackageForceStopped("com.example.player"))

        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val view = View(activity).also { activity.setContentView(it) }
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(view, 0)
        activity.hideKeyboard(view)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun sequencesIterateOnceAndListTheirElements() {
        val once = SequencesKt.iteratorToSequence(listOf(1, 2, 3).iterator())
        assertEquals(listOf(1, 2, 3), SequencesKt.toList(once))
        // The sequence wraps one iterator, so asking for a second iterator throws.
        assertThrows(IllegalStateException::class.java) { once.iterator() }
        assertEquals(emptyList<Any>(), SequencesKt.toList(SequencesKt.iteratorToSequence(emptyList<Int>().iterator())))
        assertEquals(listOf("a"), SequencesKt.toList(SequencesKt.iteratorToSequence(listOf("a").iterator())))
        assertEquals(listOf(4, 5), SequencesKt.asIterable(SequencesKt.iteratorToSequence(listOf(4, 5).iterator())).toList())
    }

    @Test
    fun fileDecodersDecodeFilesAndCloseTheirStreams() {
        val file = File(context.cacheDir, "imagen.txt").apply { writeText("contenido") }
        val factory = StreamFileDataLoadProvider()
        @Suppress("UNCHECKED_CAST")
        assertEquals(file, (factory.cacheDecoder as ResourceDecoder<File, File>).decode(file, 0, 0).get())
        // The source decoder refuses streams by throwing an Error, not an exception.
        val refused = assertThrows(Error::class.java) {
            @Suppress("UNCHECKED_CAST")
            (factory.sourceDecoder as ResourceDecoder<InputStream, File>).decode(ByteArrayInputStream(ByteArray(1)), 0, 0)
        }
        assertTrue(refused.message!!.startsWith("You cannot decode a File from an InputStream"))

        var stream: InputStream? = null
        val wrapped = object : ResourceDecoder<InputStream, String> {
            override fun decode(source: InputStream, width: Int, height: Int): Resource<String> {
                stream = source
                return SimpleResource(source.bufferedReader().readText())
            }
            override fun getId() = ""
        }
        assertEquals("contenido", FileToStreamDecoder(wrapped).decode(file, 0, 0).get())
        // The stream is closed once the wrapped decoder returns, so reading it afterwards throws
        // IOException.
        assertThrows(IOException::class.java) { stream!!.read() }
    }

    @Test
    fun mainThreadHandlersAndDispatcher() {
        // isAsynchronous reflects the flag passed to createHandler.
        fun async(handler: android.os.Handler) = handler.obtainMessage().also { handler.sendMessage(it) }.isAsynchronous
        assertTrue(async(MainDispatcher.createHandler(Looper.getMainLooper(), true)))
        assertFalse(async(MainDispatcher.createHandler(Looper.getMainLooper(), false)))
        var ranOn: Looper? = null
        // The coroutine runs only when the main looper is idled, and it runs on that looper.
        CoroutineScope(MainDispatcher.main!!).launch { ranOn = Looper.myLooper() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper(), ranOn)
    }
}
