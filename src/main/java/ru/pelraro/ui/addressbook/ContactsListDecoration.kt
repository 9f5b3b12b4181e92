/*
 * Draws an empty-contacts placeholder under the list when the adapter holds nothing but service
 * rows. It also records this empty state as a tag on the RecyclerView so other code can read it.
 * The placeholder is inflated once and then measured, laid out and drawn on every onDraw pass.
 */
package ru.pelraro.ui.addressbook

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.addressbook.adapters.MainAddressBookAdapter

class ContactsListDecoration(contactsListAdapter: MainAddressBookAdapter) : RecyclerView.ItemDecoration() {

    /**
     * Cached placeholder view; inflated on first use and reused afterwards.
     */
    private var emptyView: View? = null
    private val adapter = contactsListAdapter

    /**
     * Saving and restoring the canvas keeps the translation from leaking into later drawing.
     */
    private fun drawViewAt(canvas: Canvas, view: View, offset: Int) {
        canvas.save()
        canvas.translate(0f, offset.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    private fun prepareEmptyView(parent: RecyclerView): View {
        // The parent is used only for layout params; attachToRoot is false, so the view never
        // joins the hierarchy and is drawn by hand.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_contacts_view, parent, false)
        }

        // The width matches the parent exactly, while the height is left unspecified so the view
        // takes its natural height.
        emptyView?.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        )

        emptyView?.layout(0, 0, emptyView!!.measuredWidth, emptyView!!.measuredHeight)
        return emptyView!!
    }

    /**
     * Counts visible service rows and compares them with itemCount. For example, permission and
     * More tab visible with itemCount 2 gives true, but itemCount 3 gives false.
     */
    private fun isOnlyServiceItems(): Boolean = adapter.run {
        var count = 0
        if (isContactPermissionVisible) count++
        if (isEmailToMyselfVisible) count++
        if (isMoreTabVisible) count++
        adapter.itemCount == count
    }

    private fun setEmptyStateTag(recycler: RecyclerView, value: Boolean) {
        recycler.setTag(R.id.address_book_recycler_tag_key, value)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (isOnlyServiceItems()) {
            val emptyView = prepareEmptyView(parent)
            // Centres the placeholder vertically; with a parent 1000 px high and a view 400 px
            // high, the offset is 300.
            drawViewAt(canvas, emptyView, (parent.height - emptyView.height) / 2)
            // The tag is rewritten on every draw pass, so it follows the latest adapter state.
            setEmptyStateTag(parent, true)
        } else {
            setEmptyStateTag(parent, false)
        }
    }
}
