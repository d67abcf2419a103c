package app

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.ListRow
import com.store.app2tv.app2tv.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.io.File
import androidx.leanback.widget.Action
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import app.details.AppDetailsFragment
import com.garnenix.views.activities.DetailsActivity
import models.App
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment
import repository.AppRepository

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    @Before
    fun load() {
        // The catalog is loaded first, then free space is registered for external storage.
        loadCatalog()
        // 100 MB in all, 25 MB free, in 4 KB blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 6400, 6400)
    }

    /**
     * Waits for the fragment to resume before reading its actions.
     */
    private fun open(name: String): Pair<DetailsActivity, AppDetailsFragment> {
        val app = AppRepository.apps.single { it.name == name }
        val activity = Robolectric.buildActivity(DetailsActivity::class.java, Intent().putExtra("App", app)).setup().get()
        Host.idleUntil { activity.fragment?.isResumed == true }
        return activity to activity.fragment as AppDetailsFragment
    }

    private fun overview(fragment: AppDetailsFragment) = fragment.adapter.get(0) as DetailsOverviewRow

    private fun actionList(fragment: AppDetailsFragment): List<Action> {
        val adapter = overview(fragment).actionsAdapter
        return (0 until adapter.size()).map { adapter.get(it) as Action }
    }

    private fun actions(fragment: AppDetailsFragment) = actionList(fragment).map { it.label1.toString() }

    /**
     * The click goes through the overview presenter's listener, the same path a remote press
     * takes.
     */
    private fun click(fragment: AppDetailsFragment, label: String) {
        val action = actionList(fragment).single { it.label1 == label }
        (fragment.adapter.presenterSelector.getPresenter(overview(fragment)) as FullWidthDetailsOverviewRowPresenter)
            .onActionClickedListener.onActionClicked(action)
    }

    @Test
    fun notInstalledAppInstallsThroughTheDownloadedApk() {
        val (_, fragment) = open("Reproductor")
        // A package that is not installed offers only "Instalar".
        assertEquals(listOf("Instalar"), actions(fragment))
        click(fragment, "Instalar")
        val install = Host.nextStarted()!!
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
    }

    /**
     * Version 2 is below what the catalog lists for "Navegador", which is why "Actualizar"
     * appears.
     */
    private fun installedBrowser() {
        val pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.example.browser"; longVersionCode = 2 })
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "com.example.browser.Main" } }
        // Without this launcher entry, "Abrir" has no activity to start.
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.browser"), launcher)
    }

    @Test
    fun installedOlderVersionOpensUpdatesAndUninstalls() {
        installedBrowser()
        val (_, fragment) = open("Navegador")
        assertEquals(listOf("Abrir", "Actualizar", "Desinstalar"), actions(fragment))
        click(fragment, "Abrir")
        assertEquals(ComponentName("com.example.browser", "com.example.browser.Main"), Host.nextStarted()!!.component)
        click(fragment, "Desinstalar")
        val delete = Host.nextStarted()!!
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals(Uri.parse("package:com.example.browser"), delete.data)
    }

    @Test
    fun passwordAppInstallsOnlyWithTheRightPassword() {
        val (_, fragment) = open("Cuentas")
        // The first entry is wrong and must start nothing. The second is right and starts the APK
        // install.
        for (password in listOf("0000", "1234")) {
            click(fragment, "Instalar")
            val dialog = Host.dialog("Cuentas")
            assertEquals("Ingrese la clave del proveedor", shadowOf(dialog).message)
            val input = shadowOf(dialog).view as EditText
            assertTrue(input.transformationMethod is PasswordTransformationMethod)
            input.setText(password)
            // The negative button confirms the typed entry.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            val started = Host.nextStarted()
            if (password == "0000") assertNull(started) else assertEquals("application/vnd.android.package-archive", started!!.type)
        }
    }

    @Test
    fun noticeShowsThenInstallsAfterItsDelay() {
        val (_, fragment) = open("Noticias")
        click(fragment, "Instalar")
        val notice = Host.dialog("Aviso")
        assertEquals("La descarga comienza en breve", shadowOf(notice).message)
        // The install starts only after the notice's delay, and by then the notice is closed.
        assertEquals("application/vnd.android.package-archive", Host.nextStarted()!!.type)
        assertFalse(notice.isShowing)
    }

    @Test
    fun fileAppDownloadsThenRemovesItsFile() {
        // With extraction off, the downloaded zip itself is the kept file.
        AppRepository.apps.single { it.name == "Manual" }.isUnzip = false
        val (_, fragment) = open("Manual")
        assertEquals(listOf("Descargar"), actions(fragment))
        click(fragment, "Descargar")
        val file = File(Environment.getExternalStorageDirectory(), "App2tv/manual.zip")
        // idleUntil keeps running the loopers until the download ends and the action list changes.
        assertTrue(Host.idleUntil { actions(fragment) == listOf("Eliminar") })
        assertTrue(file.length() > 0)
        click(fragment, "Eliminar")
        assertFalse(file.exists())
        assertEquals(listOf("Descargar"), actions(fragment))
    }

    @Test
    fun compressedFileIsExtractedInsideItsFolderThenDeleted() {
        val (_, fragment) = open("Manual")
        click(fragment, "Descargar")
        val folder = File(Environment.getExternalStorageDirectory(), "App2tv")
        assertTrue(Host.idleUntil { File(folder, "manual/capitulos/uno.txt").exists() && !File(folder, "manual.zip").exists() })
        assertEquals("Manual de uso\n", File(folder, "manual/leeme.txt").readText())
        // Nothing is written beside the App2tv folder, so extraction stays inside it.
        assertFalse(File(folder.parentFile, "fuera.txt").exists())
    }

    @Test
    fun contentAppEmptiesItsFolderAndLinkAppOpensItsPage() {
        val content = File(Environment.getExternalStorageDirectory(), "App2tv/contenido/videos")
        content.mkdirs()
        File(content, "a.mp4").writeText("video")
        val (_, cleaner) = open("Limpieza")
        assertEquals(listOf("Instalar", "Borrar contenido"), actions(cleaner))
        click(cleaner, "Borrar contenido")
        Host.dialog("Borrar contenido").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Host.idleUntil { !File(content, "a.mp4").exists() })
        // The content is deleted but the folder itself stays.
        assertTrue(content.isDirectory)

        val (_, help) = open("Ayuda")
        click(help, "Sitio web")
        val view = Host.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("http://www.appstore.example/ayuda.html"), view.data)
    }

    /**
     * The colour is read from the filter on the progress drawable's first layer.
     */
    private fun barColor(bar: ProgressBar) = ((bar.progressDrawable as LayerDrawable).getDrawable(0).colorFilter as BlendModeColorFilter).color

    @Test
    fun storageBarShowsFreeSpaceAndTurnsRedWhenTheAppDoesNotFit() {
        val (activity, fragment) = open("Reproductor")
        // 25600 blocks of 4096 bytes make 100 MB, and 6400 blocks make 25 MB. The bar shows the
        // free share as 25 percent.
        assertEquals("Memoria Disponible\n25.00Mb/100.00Mb", activity.findViewById<TextView>(R.id.storage_text)!!.text.toString())
        val bar = activity.findViewById<ProgressBar>(R.id.storage_progress)!!
        assertEquals(25, bar.progress)
        assertEquals(Color.GREEN, barColor(bar))
        assertTrue("Instalar" in actions(fragment))

        // 50 MB exceeds the 25 MB free, so the bar turns red and no action is offered.
        AppRepository.apps.single { it.name == "Reproductor" }.size = 50L * 1024 * 1024
        val (tooBig, tooBigFragment) = open("Reproductor")
        assertEquals(Color.RED, barColor(tooBig.findViewById(R.id.storage_progress)!!))
        assertEquals(emptyList<String>(), actions(tooBigFragment))
    }

    @Test
    fun suggestionsListTheOtherAppsOfTheCategory() {
        val (_, fragment) = open("Reproductor")
        val row = fragment.adapter.get(1) as ListRow
        assertEquals("También te puede interesar...", row.headerItem.name)
        // Suggestions are the category's other apps in catalog order, without the one opened.
        assertEquals(listOf("Navegador", "Cuentas", "Noticias", "Juegos clásicos"),
            (0 until row.adapter.size()).map { (row.adapter.get(it) as App).name })
    }
}
