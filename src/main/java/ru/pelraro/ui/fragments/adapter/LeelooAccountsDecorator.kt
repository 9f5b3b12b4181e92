/*
 * Pads the first and last items of a horizontal list so that each can scroll to the list's center.
 * Each getItemOffsets call first recomputes the insets from the parent's measured width. The left
 * inset goes to adapter position 0 and the right inset to the last adapter position.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository

class LeelooAccountsDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val configuration = ConfigurationRepository.from(context).configuration
    private val halfScreenWidth: Int = context.resources.displayMetrics.widthPixels / 2
    private var leftOffset = 0
    private var rightOffset = 0
    /**
     * Uses the default avatar size with multi-account enabled and the active size otherwise.
     */
    private var avatarSize = context.resources.getDimensionPixelOffset(
            if (configuration.isMultiAccountEnabled)
                R.dimen.leeloo_account_avatar_size_default
            else R.dimen.leeloo_account_avatar_size_active)

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        computeOffsets(parent)

        val adapter: RecyclerView.Adapter<*>? = parent.adapter
        adapter?.let {
            // NO_POSITION (-1) matches neither end, so such a view gets zero insets.
            val position = parent.getChildAdapterPosition(view)
            val first = position == 0
            val last = position == adapter.itemCount - 1
            outRect.left = if (first) leftOffset else 0
            outRect.right = if (last) rightOffset else 0
        }
    }

    private fun computeOffsets(parent: RecyclerView) {
        // Before measurement, or for a width below 2, half the screen width stands in as the
        // center.
        val center = if (parent.measuredWidth / 2 == 0) {
            halfScreenWidth
        } else {
            parent.measuredWidth / 2
        }

        // For example, a center of 540 and an avatar of 120 give 480, which lines the avatar's
        // center up with the list's center.
        leftOffset = center - avatarSize / 2
        rightOffset = center - avatarSize / 2
    }

}
