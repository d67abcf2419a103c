/*
 * Extension helpers on Context for managing other packages (force stop, uninstall through the
 * system dialog or the package installer, install), downloading files in the background, appending
 * lines to a log file under the public Downloads folder, opening a file with a MIME type picked
 * from its name, reading storage size, and checking connectivity. Several of them catch every
 * exception and log it through AppLogger rather than throwing. isServerAvailable blocks its caller
 * while a separate thread runs an HTTP probe and fills a shared boolean box.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.garnenix.download.ApkDownloader
import com.garnenix.download.ApkInstaller
import app.callback.ResponseListener
import app.download.DownloadTask
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

/**
 * Resolved again on every access; nothing is cached.
 */
val Context.activityManager: ActivityManager
    get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

fun Context.forceStopApp(packageName: String) {
	try {
		// forceStopPackage is looked up by reflection and made accessible before the call; if any
		// step throws, killBackgroundProcesses is skipped too, because it sits in the same try
		// block.
		val method = activityManager.javaClass.getDeclaredMethod("forceStopPackage", String::class.java)
		method.isAccessible = true
		method.invoke(activityManager, packageName)
		activityManager.killBackgroundProcesses(packageName)
	} catch (e: Exception) {
		AppLogger.logError("BBVC FORCESTOP", "$e", e)
	}
}

fun Context.downloadFile(sourcePath: String, targetPath: String, callback: (() -> Unit)? = null) {
	try {
		// The callback runs from onResult whatever the result is, so it signals completion, not
		// success.
		DownloadTask(object : ResponseListener {
			override fun onResult(result: Any?) {
				callback?.invoke()
			}
		}).run {
			// The context is set before execution starts, so the task already has it when it runs.
			setContext(this@downloadFile)
			// The shared thread pool lets several downloads run at once instead of queuing on the
			// serial executor.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourcePath, targetPath)
		}
	} catch (e: Exception) {
		AppLogger.logError("BBVC DOWNLOAD", "$e", e)
	}
}

fun Context.removePackage(pkg: String, silently: Boolean = false) {
	// The silently flag only picks the route; both routes first check that the package is
	// installed.
	if (silently) uninstallPackageSilently(pkg)
	else uninstallPackageViaIntent(pkg)
}

fun Context.uninstallPackageViaIntent(pkg: String) {
	try {
		if (isPackageInstalled(pkg)) {
			val intent = Intent(Intent.ACTION_DELETE)
			intent.data = Uri.parse("package:$pkg")
			// NEW_TASK is needed because this may be called from a non-Activity context.
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			startActivity(intent)
		}
	} catch (e: Exception) {
		AppLogger.logError("BBVC DISABLE APP", "$e", e)
	}
}

fun Context.uninstallPackageSilently(pkg: String) {
	try {
		if (isPackageInstalled(pkg)) {
			val packageInstaller = packageManager.packageInstaller
			// The PendingIntent targets this context's own class, with request code 0 and
			// FLAG_IMMUTABLE; its IntentSender is where the installer delivers the uninstall
			// outcome.
			val intentSender = PendingIntent.getActivity(this, 0, Intent(this, this::class.java), PendingIntent.FLAG_IMMUTABLE).intentSender
			packageInstaller.uninstall(pkg, intentSender)
		}
	} catch (e: Exception) {
		AppLogger.logError("BBVC UNINSTALL", "$e", e)
	}
}

/**
 * Appends the receiver string as one line to Downloads/logs/<prefix>.txt, creating the folder and
 * file when they are missing.
 */
fun String.writeLogFile(prefix: String) {
	val path: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/logs"
	val file = File("$path/$prefix.txt")
	val directory = File(path)
	if (!directory.exists()) directory.mkdirs()
	if (!file.exists()) {
		try {
			file.createNewFile()
		} catch (e: Exception) {
			AppLogger.logError("BBVC PACKAGE INSTALLED", "$e", e)
		}
	}
	try {
		// The FileWriter opens in append mode so earlier lines are kept, and use closes it even
		// when append throws.
		BufferedWriter(FileWriter(file, true)).use { buf ->
			buf.append(this)
			buf.newLine()
		}
	} catch (e: Exception) {
		AppLogger.logError("BBVC PACKAGE INSTALLED", "$e", e, false)
	}
}

fun Context.isPackageInstalled(pkg: String): Boolean {
	try {
		// A missing package makes getPackageInfo throw, so it ends in the catch, is logged as a
		// warning and yields false.
		if (packageManager.getPackageInfo(pkg, 0) != null) return true
	} catch (e: Exception) {
		AppLogger.logWarning("BBVC PACKAGE INSTALLED", "$e", e)
	}
	return false
}

fun Context.installApk(name: String, apkUrl: String, pkgId: String, silently: Boolean) {
	if (silently) {
		// The silent path accepts any Context, but the visible download needs an Activity; a
		// non-Activity context with silently false does nothing.
		ApkInstaller(this, apkUrl, name, pkgId).install()
	} else if (this is Activity) ApkDownloader(this, apkUrl, name).start()
}

fun Context.openFile(url: String, uri: Uri) {
	val intent = Intent(Intent.ACTION_VIEW)
	val type = when {
		url.endsWith(".doc") || url.endsWith(".docx") -> {
			"application/msword"
		}
		url.endsWith(".pdf") -> {
			"application/pdf"
		}
		url.endsWith(".ppt") || url.endsWith(".pptx") -> {
			"application/vnd.ms-powerpoint"
		}
		url.endsWith(".xls") || url.endsWith(".xlsx") -> {
			"application/vnd.ms-excel"
		}
		url.endsWith(".zip") || url.endsWith(".rar") -> {
			"application/zip"
		}
		url.endsWith(".rtf") -> {
			"application/rtf"
		}
		url.endsWith(".zip") || url.endsWith(".rar") -> {
			"application/zip"
		}
		url.endsWith(".gif") -> {
			"image/gif"
		}
		url.endsWith(".jpg") || url.endsWith(".jpeg") -> {
			"image/jpeg"
		}
		url.endsWith(".png") -> {
			"image/png"
		}
		url.endsWith(".txt") -> {
			"text/plain"
		}
		url.endsWith(".3gp") || url.endsWith(".mpg") ||
				url.endsWith(".mpeg") || url.endsWith(".mpe") ||
				url.endsWith(".mp4") || url.endsWith(".avi") -> {
			"video/*"
		}
		else -> {
			"*/*"
		}
	}
	// The uri is what gets opened; url only decides the type.
	intent.setDataAndType(uri, type)
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
	// Grants the receiving app read access to the uri; exceptions from startActivity reach the
	// caller.
	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
	startActivity(intent)
}

fun getTotalStorageBytes(): Long {
	val statFs = StatFs(Environment.getExternalStorageDirectory().path)
	// Example: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
	return statFs.blockSizeLong * statFs.blockCountLong
}

fun getFreeStorageBytes(): Long {
	val statFs = StatFs(Environment.getExternalStorageDirectory().path)
	// Counts only the blocks available to apps, not every free block.
	return statFs.blockSizeLong * statFs.availableBlocksLong
}

@Suppress("DEPRECATION")
fun Context.isNetworkConnected(): Boolean {
	val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
	// False when there is no active network as well as when it is not connected.
	return activeNetwork?.isConnected == true
}

fun Context.isServerAvailable(): Boolean {
	// A mutable box lets the probe thread hand its answer back; it stays false when offline or
	// when the probe fails.
	val result = Ref.BooleanRef().apply { element = false }
	if (isNetworkConnected()) {
		Thread { checkServer(result) }.apply {
			start()
			// join makes the caller wait for the probe, so a call on the main thread blocks it for
			// as long as the probe takes.
			join()
		}
	}
	AppLogger.logDebug("BBVC CHECKSERVER", "Available: ${result.element}")
	return result.element
}

/** Marca el servidor como disponible solo si responde 200 dentro del tiempo de espera. */
private fun checkServer(result: Ref.BooleanRef) {
	val connection = URL("http://www.appstore.example").openConnection() as HttpURLConnection
	try {
		connection.run {
			// Each timeout is 2000 ms, so the connect and the response can each wait up to two
			// seconds.
			connectTimeout = 2000
			readTimeout = 2000
			connect()
			// Only HTTP 200 counts as available; any exception leaves the value false.
			result.element = connection.responseCode == 200
		}
	} catch (ignore: Exception) {
	} finally {
		connection.disconnect()
	}
}

fun Context.hideKeyboard(view: View) {
	try {
		val inputManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		inputManager.hideSoftInputFromWindow(view.windowToken, 0)
	} catch (e: Exception) {
		// Failures are only printed, so the keyboard may stay visible without any error reaching
		// the caller.
		e.printStackTrace()
	}
}

/** Tipo de ventana para overlays según el nivel de API. */
@Suppress("DEPRECATION")
private val overlayWindowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
	/**
	 * Chosen once at initialization from the running API level; O is API 26.
	 */
	WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
else
	WindowManager.LayoutParams.TYPE_PHONE
