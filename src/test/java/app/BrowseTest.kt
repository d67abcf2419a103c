package app

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Row
import app.browse.BrowseFragment
import com.garnenix.views.activities.BrowseActivity
import com.garnenix.views.activities.DetailsActivity
import com.store.app2tv.app2tv.R
import models.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AppRepository
import java.io.File
import java.time.Duration

/**
 * Each case browses the catalog that loadCatalog puts in AppRepository.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Before
    fun load() = loadCatalog()

    /**
     * The "Father" extra picks the catalog level, and 0 is the root.
     */
    private fun browse(level: Int) = Robolectric.buildActivity(BrowseActivity::class.java,
        Intent().putExtra("Father", level)).setup().get()

    /**
     * single() fails unless exactly one BrowseFragment is attached.
     */
    private fun fragment(activity: BrowseActivity) = activity.supportFragmentManager.fragments.filterIsInstance<BrowseFragment>().single()

    private fun items(adapter: ObjectAdapter) = (0 until adapter.size()).map { adapter.get(it) }

    /**
     * associate keeps insertion order, so the keys follow the row order. App items become their
     * names, and other items such as the contact line stay as given.
     */
    private fun rows(activity: BrowseActivity) = items(fragment(activity).adapter).map { it as ListRow }
        .associate { row -> row.headerItem.name to items(row.adapter).map { if (it is App) it.name else it } }

    @Test
    fun rootLevelListsVisibleCategoriesAndOpensAppsAndNestedEntries() {
        val activity = browse(0)
        // "Juegos" is hidden and gets no root row. "Contacto" comes after the category rows.
        assertEquals(listOf("Web", "Aplicaciones", "Archivos", "Contacto"), rows(activity).keys.toList())
        assertEquals(listOf("Navegador", "Reproductor", "Cuentas", "Noticias", "Juegos clásicos"), rows(activity)["Aplicaciones"])
        assertEquals(listOf("Soporte: soporte@appstore.example"), rows(activity)["Contacto"])
        assertFalse(AppRepository.categories.single { it.name == "Juegos" }.isVisible)

        val click = fragment(activity).onItemViewClickedListener
        val player = AppRepository.apps.single { it.name == "Reproductor" }
        click.onItemClicked(null, player, null, null)
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        assertEquals("Reproductor", (details.getSerializableExtra("App") as App).name)

        // The catalog holds exactly one nested entry.
        click.onItemClicked(null, AppRepository.apps.single { it.isNested }, null, null)
        val nested = shadowOf(activity).nextStartedActivity
        assertEquals(105, nested.getIntExtra("Father", -1))
        val level = Robolectric.buildActivity(BrowseActivity::class.java, nested).setup().get()
        // The nested level shows "Juegos" even though that category is hidden at the root.
        assertEquals(mapOf("Juegos" to listOf("Ajedrez", "Damas"), "Contacto" to listOf("Soporte: soporte@appstore.example")), rows(level))
    }

    @Test
    fun selectedRowSlidesTheDecorativeImages() {
        val activity = browse(0)
        val views = listOf(R.id.header_image, R.id.header_side_image, R.id.menu_image, R.id.footer_image, R.id.footer_side_image)
            .map { activity.findViewById<View>(it)!! }
        // Idling two seconds lets the slide animations end. A view counts as shown only at zero
        // translation.
        fun shownFor(row: Row?): List<Boolean> {
            activity.animateLayout(row)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            return views.map { it.translationX == 0f && it.translationY == 0f }
        }
        // header, header side, menu, footer, footer side; "Web" (4) is the first visible category, "Archivos" (2) the last.
        assertEquals(listOf(true, true, false, false, false), shownFor(Row(HeaderItem(4, "Web"))))
        assertEquals(listOf(false, false, true, true, true), shownFor(Row(HeaderItem(-1, "Contacto"))))
        assertEquals(listOf(false, false, false, true, true), shownFor(Row(HeaderItem(2, "Archivos"))))
        assertEquals(listOf(false, false, false, false, false), shownFor(Row(HeaderItem(1, "Aplicaciones"))))
        // Puts the footer views back in place so that null is seen hiding them.
        shownFor(Row(HeaderItem(-1, "Contacto")))
        assertEquals(listOf(false, false, false, false, false), shownFor(null))
        // A nested entry with nothing in it leaves no category visible; back on the root, a category row hides them all.
        browse(999)
        assertEquals(listOf(false, false, false, false, false), shownFor(Row(HeaderItem(1, "Aplicaciones"))))
    }

    @Test
    fun creatingTheScreenEmptiesTheDownloadCache() {
        // The cache lives under the public Downloads folder.
        val cache = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cache")
        File(cache, "old/sub").mkdirs()
        File(cache, "old/sub/file.apk").writeText("apk")
        File(cache, "top.apk").writeText("apk")
        browse(0)
        // Folders survive and only files are deleted, at any depth.
        assertTrue(File(cache, "old/sub").isDirectory)
        assertEquals(0, cache.walk().count { it.isFile })
    }
}
