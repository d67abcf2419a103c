/*
 * Shows each bound String as centered white text in a fixed-size, focusable TextView on the
 * default background color.
 */
package app.presenter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.store.app2tv.app2tv.R

/**
 * A basic presenter for outputting simple text data.
 */
class TextPresenter : Presenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        (viewHolder.view as TextView).text = item as String
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val singleTextView = TextView(parent.context)

        with(singleTextView) {
            // The size is a raw 200 by 200 pixels and is not scaled by screen density.
            layoutParams = ViewGroup.LayoutParams(200, 200)
            isFocusable = true
            isFocusableInTouchMode = true

            setBackgroundColor(ContextCompat.getColor(parent.context, R.color.default_background))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }

        return Presenter.ViewHolder(singleTextView)
    }

    /**
     * Binding attaches nothing beyond text, so unbinding leaves the view unchanged.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}
