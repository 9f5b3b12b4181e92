/*
 * Binds last-seen states through AddressBookAdapter.Holder to a really inflated address book row
 * and checks the visibility and text of the status view.
 */
package ru.pelraro.ui.addressbook.adapters

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.ui.addressbook.model.LastSeenClient
import ru.pelraro.ui.addressbook.model.LastSeenViewState

/** Job: an address-book row shows a contact's last-seen status only when the contact has one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressBookRowLastSeenTest {

    @Test
    fun rowShowsTheLastSeenStatusOnlyWhenTheContactHasOne() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The row sits in a parent that is the activity's content, because isShown is true only
        // when the view and all its ancestors are visible and attached to a window.
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val row = LayoutInflater.from(activity).inflate(R.layout.address_book_list_item, parent, false)
        parent.addView(row)
        // Plain ColorDrawables fill the holder's two drawable arguments, which this check does not
        // look at.
        val holder = AddressBookAdapter.Holder(row, ColorDrawable(), ColorDrawable(), false)
        val status = row.findViewById<TextView>(R.id.last_seen_status)

        // A state holding only the address carries no status, so the view must not be shown.
        holder.bindLastSeen(LastSeenViewState("tom@mail.example"))
        assertFalse(status.isShown)

        // With a status text and a client, the same view becomes visible and shows that text as
        // given.
        holder.bindLastSeen(LastSeenViewState("tom@mail.example", "online", LastSeenClient.WEB))
        assertTrue(status.isShown)
        assertEquals("online", status.text.toString())
    }
}
