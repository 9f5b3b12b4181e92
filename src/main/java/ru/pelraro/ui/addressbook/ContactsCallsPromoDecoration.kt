/*
 * Adds margins around the calls promo item. It applies only when the adapter reports the More tab
 * as visible and the item sits at adapter position 0. All other items keep the default offsets.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.addressbook.adapters.MainAddressBookAdapter

class ContactsCallsPromoDecoration(private val adapter: MainAddressBookAdapter,
                                   context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Pixel offsets are resolved once, when the decoration is created.
     */
    private val horizontalMargin = getDimensionOffset(context, R.dimen.calls_promo_item_horizontal_margin)
    private val verticalMargin = getDimensionOffset(context, R.dimen.calls_promo_item_vertical_margin)

    private fun getDimensionOffset(context: Context, @DimenRes resourceId: Int): Int {
        return context.resources.getDimensionPixelOffset(resourceId)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // getChildPosition returns the adapter position of this child view.
        val itemPosition = parent.getChildPosition(view)
        // The promo item is assumed to sit first while the More tab is visible; if either
        // condition fails, the rectangle is left as the superclass set it.
        if (adapter.isMoreTabVisible && itemPosition == 0) {
            outRect.bottom = verticalMargin
            outRect.top = verticalMargin

            outRect.right = horizontalMargin
            outRect.left = horizontalMargin
        }
    }
}
