package app

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import app.Host.dialog
import app.Host.nextStarted
import com.garnenix.views.activities.BrowseActivity
import com.garnenix.views.activities.DetailsActivity
import com.garnenix.views.activities.SplashActivity
import models.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AppRepository
import stubs.CatalogServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun serve() = Host.serve()

    private fun notifications(): List<Notification> {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // After 10 s this returns whatever was posted, so a count other than three fails the
        // caller's assert.
        Host.idleUntil { shadowOf(manager).allNotifications.size == 3 }
        return shadowOf(manager).allNotifications
    }

    @Test
    fun startLoadsInfoAndCatalogThenBrowsesAndRecommends() {
        Host.grantStorage()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val browse = nextStarted()!!
        assertEquals(BrowseActivity::class.java.name, browse.component!!.className)
        // The default of -1 would show the extra was missing.
        assertEquals(0, browse.getIntExtra("Father", -1))
        assertEquals("http://www.appstore.example/img/top.png", AppRepository.publicidadTop)
        assertEquals(300L, AppRepository.unzipDelay)
        assertEquals(listOf("Aplicaciones", "Archivos", "Juegos", "Web"), AppRepository.categories.map { it.name }.sorted())
        assertTrue(AppRepository.apps.none { it.name == "Futuro" })
        assertEquals(11, AppRepository.apps.size)
        assertEquals(setOf("Reproductor", "Manual", "Juegos clásicos"),
            notifications().map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }.toSet())
    }

    @Test
    fun categoriesArrivingLastStillBrowseAndRecommend() {
        // The categories answer arrives 500 ms after the others, yet browse must still open and
        // all three recommendations must still be posted.
        CatalogServer.delay("/android/categories.php", 500)
        Host.grantStorage()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(0, nextStarted()!!.getIntExtra("Father", -1))
        assertEquals(3, notifications().size)
    }

    @Test
    fun noAnswerRetriesUntilTheThirdAttempt() {
        // Every request now fails to connect; the first two dialogs are answered with their
        // positive button to retry.
        CatalogServer.stop()
        Host.grantStorage()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        dialog("Conexión - Intento 1/3").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        dialog("Conexión - Intento 2/3").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val last = dialog("Conexión - Intento 3/3")
        assertEquals("No se pudo conectar con el servidor...\nRevise su conexión a internet y vuelva a intentar.\nInténtelo mas tarde y si el problema persiste contacte a su proveedor.",
            shadowOf(last).message)
        // A button that was never set keeps its view with empty text; takeIf maps that to null, so
        // this asserts there is no negative label.
        assertEquals(null, last.getButton(AlertDialog.BUTTON_NEGATIVE).text.takeIf { it.isNotEmpty() })
    }

    @Test
    fun infoThatIsNotJsonShowsTheErrorDialog() {
        // HTML where JSON is expected must give the Error dialog, whose button finishes the
        // splash.
        CatalogServer.put("/android/information.php", "<html>mantenimiento</html>")
        Host.grantStorage()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        dialog("Error").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Host.idleUntil { splash.isFinishing })
    }

    @Test
    fun newerVersionAsksToUpdateAndAcceptDownloadsTheApk() {
        val info = java.io.File(System.getProperty("stubs.dir"), "data/information.json").readText()
        CatalogServer.put("/android/information.php", info.replace("\"version\": 14", "\"version\": 15"))
        Host.grantStorage()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val update = dialog("Actualización")
        assertTrue(shadowOf(update).message.contains("Version 14 -> 15"))
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val install = nextStarted()!!
        assertEquals("application/vnd.android.package-archive", install.type)
        // The apk is handed over as a content uri, which goes through FileProvider.
        assertEquals("content", install.data!!.scheme)
        assertTrue(install.data.toString().endsWith("app2tv15.apk"))
    }

    @Test
    fun refusedPermissionAsksThreeTimesThenGivesUp() {
        // Storage is not granted here, so the splash asks; each refusal is fed by hand with
        // request code 1.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val refused = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        for (attempt in 1..3) {
            dialog("Permisos - Intento $attempt/3").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            splash.onRequestPermissionsResult(1, AppRepository.storagePermissions, refused)
        }
        // After the third refusal the title stays at 3/3 and only the message changes.
        val failed = dialog("Permisos - Intento 3/3")
        assertTrue(shadowOf(failed).message.startsWith("No se pudieron obtener los permisos"))
    }

    @Test
    fun recommendationReopensTheSplashOnTheAppOrTheNestedEntry() {
        Host.grantStorage()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        nextStarted()
        val byTitle = notifications().associateBy { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        for ((title, target) in listOf("Reproductor" to DetailsActivity::class.java, "Juegos clásicos" to BrowseActivity::class.java)) {
            // The intent saved in the notification's PendingIntent reopens the splash, marked with
            // FromRecom.
            val reopen = shadowOf(byTitle.getValue(title).contentIntent).savedIntent
            assertEquals(SplashActivity::class.java.name, reopen.component!!.className)
            assertTrue(reopen.getBooleanExtra("FromRecom", false))
            Robolectric.buildActivity(SplashActivity::class.java, reopen).setup()
            val opened = nextStarted()!!
            assertEquals(target.name, opened.component!!.className)
            val app = reopen.getSerializableExtra("App") as App
            // A nested entry opens browse at its father; any other opens details for that same
            // app.
            if (app.isNested) assertEquals(app.fatherId, opened.getIntExtra("Father", -1))
            else assertEquals(app.name, (opened.getSerializableExtra("App") as App).name)
        }
    }
}
