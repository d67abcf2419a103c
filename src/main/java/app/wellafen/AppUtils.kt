/*
 * Holds top-level helper extensions for this app. They build the launch intent for a recommended
 * app, check files under external storage, prompt for an APK update, load the app and category
 * catalogs into AppRepository, post recommendation notifications and send synthetic touches into
 * an activity. fetchApps and fetchCategories fill AppRepository.apps and AppRepository.categories
 * from JSON and call their finish callback only after a full parse. showRecommendations reads
 * AppRepository.apps, so it only posts notifications once fetchApps has filled that list. Its
 * notifications open SplashActivity through createLaunchPendingIntent, and the helpers hold no
 * fields of their own.
 */
package app.wellafen

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent

import androidx.core.app.NotificationCompat

import app.callback.ResponseListener
import app.download.JsonFetchTask
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.garnenix.download.ApkDownloader
import com.garnenix.views.activities.SplashActivity
import com.store.app2tv.app2tv.R

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

import models.App
import models.CategoryEntry
import repository.AppRepository

/**
 * Extensiones y utilidades de apoyo: notificaciones, archivos externos,
 * actualización de la app, descarga de datos y simulación de toques.
 */

// =============================================================
//  Extensiones de Context (notificaciones)
// =============================================================

fun Context.createLaunchPendingIntent(app: App): PendingIntent {
    // The intent opens SplashActivity with a flag extra and the App itself as extras, so the
    // launched screen can tell that a recommendation opened it and which app was picked.
    val intent = Intent(this, SplashActivity::class.java)
    intent.putExtra("FromRecom", true)
    intent.putExtra("App", app)
    // TaskStackBuilder puts SplashActivity's declared parent activities below it, so Back from the
    // launched screen follows that parent chain.
    val stack = TaskStackBuilder.create(this)
    stack.addParentStack(SplashActivity::class.java)
    stack.addNextIntent(intent)
    intent.action = "" + app.id
    // Request code 0 is the same for every app, and FLAG_UPDATE_CURRENT makes a matching existing
    // PendingIntent take the new extras instead of keeping the old ones.
    return stack.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
}

// =============================================================
//  Extensiones de String (manejo de archivos externos)
// =============================================================

fun String.deleteExternalFile(): Boolean {
    // The receiver is a path relative to the external storage root, so "Download/a.apk" becomes
    // "<root>/Download/a.apk". File.delete returns false when nothing was removed, such as for a
    // missing file or a non-empty directory.
    val path = Environment.getExternalStorageDirectory().absolutePath + "/" + this
    return File(path).delete()
}

/**
 * Uses the same root-relative path rule as deleteExternalFile and returns true for files and
 * directories alike.
 */
fun String.externalFileExists(): Boolean {
    val path = Environment.getExternalStorageDirectory().absolutePath + "/" + this
    return File(path).exists()
}

// =============================================================
//  Utilidades de actualización y descarga de datos
// =============================================================

/**
 * Muestra dialog de actualización de APK si [AppRepository.version] > 14.
 * Retorna `true` si se presentó el dialog.
 */
fun Activity.checkAppUpdate(): Boolean {
    // Only a repository version above 14 shows the dialog: 15 shows it, while 14 or lower returns
    // false with nothing shown.
    if (AppRepository.version > 14) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Actualización")
        builder.setMessage("Hay una actualizacion disponible.\nVersion 14 -> ${AppRepository.version}.\nPor favor actualize.")
        // The dialog cannot be cancelled with Back or a touch outside it, so the user must pick
        // one of the two buttons.
        builder.setCancelable(false)

        // Accept starts ApkDownloader with the repository's APK URL and a name built from the
        // version, so version 15 gives "app2tv15".
        builder.setPositiveButton("Aceptar") { dialog, which ->
            ApkDownloader(this, AppRepository.apkUrl, "app2tv${AppRepository.version}").start()
        }

        // Cancel finishes this activity and every activity below it with the same affinity.
        builder.setNegativeButton("Cancelar") { dialog, which ->
            finishAffinity()
        }

        builder.create().show()
        // True means only that the dialog was shown, and the user's choice arrives later in the
        // button handlers.
        return true
    }
    return false
}

/**
 * Descarga la lista de apps desde la API y la carga en [AppRepository].
 * El callback [finish] se invoca al terminar el parseo exitoso.
 */
fun fetchApps(finish: () -> Unit): AsyncTask<*, *, *> {
    // The request runs on AsyncTask's shared thread pool, so several fetches can run at once, and
    // the returned task lets the caller cancel or watch it.
    return JsonFetchTask(object : ResponseListener {
        override fun onResult(response: Any?) {
            // A null or empty response leaves AppRepository.apps untouched and never calls finish.
            if (!(response as String?).isNullOrEmpty()) {
                try {
                    val appsArray = JSONArray(response)
                    val apps = AppRepository.apps
                    // The list is cleared before parsing, so if any element fails, the error is
                    // logged, the list keeps only the apps read so far, and finish is not called.
                    apps.clear()
                    for (i in 0 until appsArray.length()) {
                        // Every field is read with a get call that throws when the key is missing
                        // or the value cannot be converted, so one incomplete entry aborts the
                        // whole load.
                        val jsonApp = appsArray.get(i) as JSONObject
                        val app = App(jsonApp.getInt("idApp"))
                        app.setCategoryId(jsonApp.getInt("idCategory"))
                        app.setIcon(jsonApp.getString("appIcon"))
                        app.setUrl(jsonApp.getString("appUrl"))
                        app.setVersion(jsonApp.getString("appVersion"))
                        app.setCodeVersion(jsonApp.getInt("appCodeVersion"))
                        app.setName(jsonApp.getString("appName"))
                        app.setDescription(jsonApp.getString("appDescription"))
                        app.setPriority(jsonApp.getLong("appPriority"))
                        app.setCustomDirectory(jsonApp.getString("customDirectory"))
                        app.setExtraInformation(jsonApp.getString("extraInformation"))
                        app.setBackground(jsonApp.getString("background"))
                        app.setAppId(jsonApp.getString("appId"))
                        app.setCardWidth(jsonApp.getInt("cardWidth"))
                        app.setCardHeight(jsonApp.getInt("cardHeight"))
                        app.setMinSdk(jsonApp.getInt("minSdk"))
                        app.setPassword(jsonApp.getString("password"))
                        // An integer flag counts as true only when it is positive: 1 or 2 gives
                        // true, while 0 or -1 gives false. The same rule applies to isWeb and
                        // isNested.
                        app.setUnzip(jsonApp.getInt("unzip") > 0)
                        app.setPasswordMessage(jsonApp.getString("pwdMsg"))
                        app.setCustomDelete(jsonApp.getString("customDelete"))
                        app.setSubname(jsonApp.getString("subname"))
                        app.setAdImage(jsonApp.getString("adImage"))
                        app.setAdTop(jsonApp.getString("adTop"))
                        app.setAdBottom(jsonApp.getString("adBottom"))
                        app.setWeb(jsonApp.getInt("isWeb") > 0)
                        app.setDetail(jsonApp.getString("appDetail"))
                        app.setSize(jsonApp.getLong("appSize"))
                        app.setNested(jsonApp.getInt("isNested") > 0)
                        app.setFatherId(jsonApp.getInt("fatherId"))
                        app.setRecommend(jsonApp.getString("recommend"))
                        apps.add(app)
                    }
                    // Reached only after every element has been parsed and added.
                    finish()
                } catch (e: Exception) {
                    Log.e("ParseInformation", "Error al obtener información: " + e.message)
                }
            }
        }
    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.catalog-host.example/android/apps.php")
}

/**
 * Descarga las categorías desde la API y las carga en [AppRepository].
 */
fun fetchCategories(finish: () -> Unit): AsyncTask<*, *, *> {
    return JsonFetchTask(object : ResponseListener {
        override fun onResult(response: Any?) {
            // Follows the same contract as fetchApps: a null or empty response does nothing, and a
            // parse failure is logged, leaves a partly filled list and skips finish.
            if (!(response as String?).isNullOrEmpty()) {
                try {
                    val categoriesArray = JSONArray(response)
                    val categories = AppRepository.categories
                    categories.clear()
                    for (i in 0 until categoriesArray.length()) {
                        val jsonCategory = categoriesArray.get(i) as JSONObject
                        // Each category is built from its name and id, and then its icon and
                        // priority are set.
                        val category = CategoryEntry(
                            jsonCategory.getString("nameCategory"),
                            jsonCategory.getInt("idCategory")
                        )
                        category.setIcon(jsonCategory.getString("iconCategory"))
                        category.setPriority(jsonCategory.getInt("priorityCategory"))
                        categories.add(category)
                    }
                    finish()
                } catch (e: Exception) {
                    Log.e("ParseInformation", "Error al obtener información: " + e.message)
                }
            }
        }
    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.catalog-host.example/android/categories.php")
}

/**
 * Genera y publica notificaciones de recomendación de apps al sistema.
 * Requiere que [AppRepository.apps] ya esté cargado.
 */
fun Context.showRecommendations() {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // All of this app's notifications are removed first, so recommendations from a previous call
    // that no longer qualify disappear.
    notificationManager.cancelAll()
    val recommendations = ArrayList<App>()
    for (i in AppRepository.apps) {
        // An app qualifies when its recommend text is non-empty, and that text also becomes the
        // notification body.
        if (i.recommend.length > 0) recommendations.add(i)
    }
    for (i in recommendations) notificationManager.cancel(i.id)

    if (recommendations.isEmpty()) return

    // Takes at most the first 10 qualifying apps in repository order: 14 qualifying apps give the
    // first 10, and 3 give all 3.
    val apps = recommendations.subList(0, if (recommendations.size < 10) recommendations.size else 10)
    for (i in apps) {
        // Each icon loads asynchronously, so notifications appear one by one as their bitmaps
        // arrive. Only onResourceReady posts, so an icon that fails to load produces no
        // notification.
        Glide.with(this)
            .load(i.getIcon())
            .asBitmap()
            .centerCrop()
            .placeholder(R.drawable.icon)
            .into(object : SimpleTarget<Bitmap>(1920, 1080) {
                override fun onResourceReady(bitmap: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    // Priority 2 is the maximum notification priority, and ongoing stops the user
                    // from swiping it away. Color.parseColor throws if AppRepository.appColor is
                    // not a valid color string. The sort key is compared as text, so code version
                    // "9" sorts after "10".
                    val notification = NotificationCompat.BigPictureStyle(
                        NotificationCompat.Builder(this@showRecommendations)
                            .setContentTitle(i.getName())
                            .setContentText(i.recommend)
                            .setPriority(2)
                            .setLocalOnly(true)
                            .setOngoing(true)
                            .setColor(Color.parseColor(AppRepository.appColor))
                            .setCategory("recommendation")
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.icon)
                            .setSortKey("${i.getCodeVersion()}")
                            .setContentIntent(createLaunchPendingIntent(i))
                    ).build()
                    // The app id serves as the notification id, so a later post for the same app
                    // replaces the earlier one.
                    notificationManager.notify(i.id, notification)
                }
            })
    }
}

// =============================================================
//  Utilidades matemáticas
// =============================================================

fun scaleDimension(dimension: Int, scale: Float): Int {
    // The result is truncated toward zero, so 101 with scale 0.5 gives 50, not 51.
    return (dimension * scale).toInt()
}

// =============================================================
//  Utilidades de File
// =============================================================

/**
 * Borra los archivos contenidos recorriendo los subdirectorios;
 * los directorios en sí se conservan.
 */
fun File.deleteRecursively() {
    // Walks the tree depth-first, deleting files and only recursing into directories. listFiles
    // returns null for a directory it cannot read, which is then skipped, and failed deletions are
    // ignored.
    if (isDirectory) {
        listFiles()?.forEach { it.deleteRecursively() }
    } else {
        delete()
    }
}

// =============================================================
//  Utilidades de simulación de tap
// =============================================================

fun Activity.simulateTap(x: Float, y: Float) {
    // Both timestamps come from the uptime clock that MotionEvent uses, and down and up share
    // them, which gives a press of zero length.
    val downTime = SystemClock.uptimeMillis()
    val eventTime = SystemClock.uptimeMillis()

    // Describes one pointer with id 0, reported as a finger, at window coordinates x and y with
    // full pressure.
    val pointerProperties = MotionEvent.PointerProperties()
    pointerProperties.id = 0
    pointerProperties.toolType = MotionEvent.TOOL_TYPE_FINGER
    val pointerPropertiesArray = arrayOf(pointerProperties)

    val pointerCoords = MotionEvent.PointerCoords()
    pointerCoords.x = x
    pointerCoords.y = y
    pointerCoords.pressure = 1f
    pointerCoords.size = 1f
    val pointerCoordsArray = arrayOf(pointerCoords)

    // The arguments after the coordinates are meta state, button state, x and y precision, device
    // id, edge flags, source and flags, all left at neutral values.
    val downEvent = MotionEvent.obtain(
        downTime, eventTime, MotionEvent.ACTION_DOWN, 1, pointerPropertiesArray,
        pointerCoordsArray, 0, 0, 1f, 1f, 0, 0, 0, 0
    )
    // dispatchTouchEvent delivers the event synchronously through the activity's window and views,
    // so the down is handled before the up is built.
    this.dispatchTouchEvent(downEvent)

    val upEvent = MotionEvent.obtain(
        downTime, eventTime, MotionEvent.ACTION_UP, 1, pointerPropertiesArray,
        pointerCoordsArray, 0, 0, 1f, 1f, 0, 0, 0, 0
    )
    this.dispatchTouchEvent(upEvent)
}

/**
 * Sends a down, one move and an up as a single gesture with one down time. Every event has the
 * same time, so views that measure speed see no time pass.
 */
fun Activity.simulateSwipe(startX: Float, startY: Float, endX: Float, endY: Float) {
    val downTime = SystemClock.uptimeMillis()
    val eventTime = SystemClock.uptimeMillis()

    // Pressure down
    val pointerProperties = MotionEvent.PointerProperties()
    pointerProperties.id = 0
    pointerProperties.toolType = MotionEvent.TOOL_TYPE_FINGER
    val pointerPropertiesArray = arrayOf(pointerProperties)

    val pointerCoords = MotionEvent.PointerCoords()
    pointerCoords.x = startX
    pointerCoords.y = startY
    pointerCoords.pressure = 1f
    pointerCoords.size = 1f
    val pointerCoordsArray = arrayOf(pointerCoords)

    val downEvent = MotionEvent.obtain(
        downTime, eventTime, MotionEvent.ACTION_DOWN, 1,
        pointerPropertiesArray, pointerCoordsArray, 0, 0, 1f, 1f, 0, 0, 0, 0
    )
    this.dispatchTouchEvent(downEvent)

    // Movimiento del swipe
    val pointerCoordsMove = arrayOf(
        MotionEvent.PointerCoords().apply {
            x = startX + endX
            y = startY + endY
            pressure = 1f
            size = 1f
        }
    )

    // Only one move event is sent, so the gesture goes straight to the move point with no samples
    // in between.
    val moveEvent = MotionEvent.obtain(
        downTime, eventTime, MotionEvent.ACTION_MOVE, 1,
        pointerPropertiesArray, pointerCoordsMove, 0, 0, 1f, 1f, 0, 0, 0, 0
    )
    this.dispatchTouchEvent(moveEvent)

    // Pressure up
    val upEvent = MotionEvent.obtain(
        downTime, eventTime, MotionEvent.ACTION_UP, 1,
        pointerPropertiesArray, pointerCoordsMove, 0, 0, 1f, 1f, 0, 0, 0, 0
    )
    // The up event reuses the move coordinates, so the finger lifts where the move ended.
    this.dispatchTouchEvent(upEvent)
}
