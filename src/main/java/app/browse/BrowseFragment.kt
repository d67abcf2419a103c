package app.browse

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Row
import app.presenter.AppPresenter
import app.presenter.TextPresenter
import com.garnenix.views.activities.BrowseActivity
import com.garnenix.views.activities.DetailsActivity
import models.App
import repository.AppRepository

/**
 * The catalog rows of BrowseActivity: one row per category that has apps at the level given by
 * the "Father" extra (0, the root, when absent), then the menu row (id -1) with the contact.
 */
class BrowseFragment : BrowseSupportFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "Father" is the parent id whose children are listed. A nested app opens a new
        // BrowseActivity with its own id here, which gives one screen per level.
        val level = requireActivity().intent.getIntExtra("Father", 0)
        val rows = ArrayObjectAdapter(ListRowPresenter())
        // This sorts the shared repository list in place, so every other reader of
        // AppRepository.categories sees the priority order from now on.
        AppRepository.categories.sortBy { it.priority }
        for (category in AppRepository.categories) {
            val apps = AppRepository.apps.filter { it.fatherId == level && it.categoryId == category.id }.sortedBy { it.priority }
            // isVisible is written on the shared category object, so it always reflects the level
            // built most recently.
            category.isVisible = apps.isNotEmpty()
            if (category.isVisible) {
                rows.add(ListRow(HeaderItem(category.id.toLong(), category.name), ArrayObjectAdapter(AppPresenter()).apply { addAll(0, apps) }))
            }
        }
        val menu = ArrayObjectAdapter(TextPresenter())
        menu.add(AppRepository.contact)
        // Header id -1 keeps the menu row apart from the category rows, whose headers use the
        // category ids.
        rows.add(ListRow(HeaderItem(-1, "Contacto"), menu))
        adapter = rows

        // row may be null. The cast assumes the host activity is a BrowseActivity.
        onItemViewSelectedListener = OnItemViewSelectedListener { _, _, _, row ->
            (activity as BrowseActivity).animateLayout(row as Row?)
        }
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is App) {
                if (item.isNested) startActivity(Intent(activity, BrowseActivity::class.java).putExtra("Father", item.id))
                else startActivity(Intent(activity, DetailsActivity::class.java).putExtra("App", item))
            }
        }
    }
}
