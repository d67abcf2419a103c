package stubs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.garnenix.views.activities.SplashActivity
import models.App
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Stand-in for the TV that hosts the app (Robolectric is the host here): starts the catalog
 * server's stand-in, launches SplashActivity, answers "allow" to the storage permission request,
 * runs the main looper until the app starts its next activity and starts that one too. It prints
 * each screen the app reaches and writes a PNG of it under target/screens.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AppLauncher {
    @Test
    fun start() {
        CatalogServer.start()
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(SplashActivity::class.java).setup()
        for (screen in 1..6) {
            val next = runUntilNextActivity(controller.get())
            printScreen(controller.get(), screen)
            if (next == null) break
            if (controller.get().isFinishing) controller.pause().stop().destroy() else controller.pause().stop()
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        }
    }

    /** Runs the main looper for a while, answering permission requests, until an activity starts. */
    private fun runUntilNextActivity(activity: Activity): Intent? {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 15000
        var settled = 0L
        var answered: Any? = null
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && request !== answered) {
                answered = request
                // Every request is granted without a prompt, unlike Android, where the system asks
                // the user and the answer may be a refusal.
                application.grantPermissions(*request.requestedPermissions)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            shownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "Acepto" && "Permisos" in shadowOf(it).title }
                ?.let { println("[host] accepts: " + shadowOf(it).title); it.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
            // The host's own screens (the permission prompt) are answered above, not started.
            application.peekNextStartedActivity()?.let {
                if (it.action == PackageManager.ACTION_REQUEST_PERMISSIONS) application.nextStartedActivity else if (settled == 0L) settled = System.currentTimeMillis()
            }
            if (settled > 0 && System.currentTimeMillis() - settled > 1500) return application.nextStartedActivity
            Thread.sleep(20)
        }
        return application.nextStartedActivity
    }

    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun printScreen(activity: Activity, number: Int) {
        println("\n===== Screen $number: ${activity.javaClass.simpleName}" + if (activity.isFinishing) " (finishing)" else "")
        val texts = ArrayList<String>()
        collectTexts(activity.window.decorView, texts)
        println("Texts: " + texts.joinToString(" | "))
        if (activity is FragmentActivity) {
            for (fragment in activity.supportFragmentManager.fragments) {
                val adapter = when (fragment) {
                    is BrowseSupportFragment -> fragment.adapter
                    is DetailsSupportFragment -> fragment.adapter
                    else -> null
                } ?: continue
                for (row in items(adapter)) when (row) {
                    is ListRow -> println("Row ${row.headerItem.id} \"${row.headerItem.name}\": " + items(row.adapter).joinToString(", ") { if (it is App) it.name else "$it" })
                    is DetailsOverviewRow -> println("Details ${(row.item as App).name}, actions: " + items(row.actionsAdapter).joinToString(", ") { (it as Action).label1 })
                }
            }
        }
        for (dialog in shownDialogs()) {
            val message = dialog.findViewById<TextView>(android.R.id.message)?.text
            val buttons = if (dialog is AlertDialog) listOf(-1, -2, -3).mapNotNull { dialog.getButton(it)?.text?.takeIf { t -> t.isNotEmpty() } } else emptyList()
            println("Dialog: " + (if (dialog is AlertDialog) shadowOf(dialog).title else "") + " / $message $buttons")
        }
        val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (n in shadowOf(notifications).allNotifications) {
            println("Notification: ${n.extras.getCharSequence("android.title")} - ${n.extras.getCharSequence("android.text")}")
        }
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/$number-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        }
    }

    private fun items(adapter: ObjectAdapter): List<Any> = (0 until adapter.size()).map { adapter.get(it) }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
