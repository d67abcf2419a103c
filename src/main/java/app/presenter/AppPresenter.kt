/*
 * Presents App items as focusable image cards whose background color follows their selected state.
 * onCreateViewHolder reads the two background colors into the companion object, and the
 * placeholder and screen density into this instance, before building a card. onBindViewHolder then
 * fills a card's text, image size and icon from those values. Because the colors live in the
 * companion, every card view reads the values set by the most recent onCreateViewHolder call.
 */
package app.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.store.app2tv.app2tv.R
import models.App
import app.wellafen.scaleDimension

/*
 * Creates image card views for apps and binds apps to them on demand.
 */
class AppPresenter : Presenter() {
    /**
     * Stays 0 until onCreateViewHolder runs on this instance, so binding relies on that call
     * having happened first.
     */
    private var density = 0f
    private var placeholder: Drawable? = null

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Any item that is not an App throws ClassCastException here.
        val app = item as App

        val cardView: ImageCardView = viewHolder!!.view as ImageCardView

        Log.d(TAG, "onBindViewHolder")

        cardView.titleText = app.name
        cardView.contentText = app.description
        cardView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)

        // The image size comes from scaleDimension applied to the App's card width and height with
        // the density captured at creation.
        cardView.setMainImageDimensions(
            scaleDimension(app.cardWidth, density),
            scaleDimension(app.cardHeight, density))

        cardView.setMainImageScaleType(ImageView.ScaleType.FIT_CENTER)
        cardView.setMainImageAdjustViewBounds(true)

        // The placeholder shows until the icon loads, and crossFade blends the change instead of
        // swapping abruptly.
        Glide.with(viewHolder.view.context)
            .load(app.icon)
            .crossFade()
            .placeholder(placeholder)
            .into(cardView.mainImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        Log.d(TAG, "onCreateViewHolder")

        // Written to the shared companion fields so AppCardView, which holds no presenter
        // reference, can reach them.
        defaultColor = parent!!.resources.getColor(R.color.default_background)
        selectedColor = parent.resources.getColor(R.color.selected_background)
        placeholder = parent.resources.getDrawable(R.drawable.icon)
        density = parent.resources.displayMetrics.density

        val cardView = AppCardView(parent.context)

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        // Gives a new card the unselected colors before it is ever bound or focused.
        applyColors(cardView, false)

        return Presenter.ViewHolder(cardView)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        Log.d(TAG, "onUnbindViewHolder")
        val cardView = viewHolder!!.view as ImageCardView

        // Clears both images so a recycled card does not show the previous app's icon.
        cardView.badgeImage = null
        cardView.mainImage = null
    }

    class AppCardView(context: Context) : ImageCardView(context) {
        override fun setSelected(selected: Boolean) {
            // Recolors before the superclass records the new state.
            applyColors(this, selected)
            super.setSelected(selected)
        }
    }

    companion object CardColors {

        private const val TAG = "AppPresenter"

        var defaultColor = 0
        var selectedColor = 0

        fun applyColors(cardView: ImageCardView, selected: Boolean) {
            updateBackground(cardView, selected)
        }

        private fun updateBackground(cardView: ImageCardView, selected: Boolean) {
            val color = if (selected) selectedColor else defaultColor

            // Color both the card and its info area.
            cardView.setBackgroundColor(color)
            // The card layout must contain info_field; if it does not, the !! throws.
            cardView.findViewById<View>(R.id.info_field)!!.setBackgroundColor(color)
        }
    }
}
