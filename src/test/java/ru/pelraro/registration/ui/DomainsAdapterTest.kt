/*
 * Checks DomainsAdapter's drop-down rows: the entry equal to "@" plus the internet-domain string
 * resource gets the visible "new" badge and the new-domain background color. Only the row at the
 * selected position is checked. Rows are inflated with a null convertView into a bare FrameLayout
 * parent.
 */
package ru.pelraro.registration.ui

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.Authenticator.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DomainsAdapterTest {

    @Test
    fun newDomainRowShowsItsBadgeAndOnlyTheSelectedRowIsChecked() {
        // An AppCompat theme is needed so AppCompat attributes in the row layout resolve during
        // inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        // Items carry a leading "@", so the badge check is done against the same text.
        val newDomain = "@" + context.getString(R.string.domain_internetru)
        val adapter = DomainsAdapter(context, R.layout.item_spinner_domain_new, R.id.tvDomain, arrayOf("@old.example", newDomain))
        // Selection is set before any row is created, so both rows see position 1.
        adapter.setSelectedItemPosition(1)
        val parent = FrameLayout(context)

        val oldRow = adapter.getDropDownView(0, null, parent)
        val newRow = adapter.getDropDownView(1, null, parent)

        val oldText = oldRow.findViewById<CheckedTextView>(R.id.tvDomain)
        assertEquals("@old.example", oldText.text.toString())
        assertFalse(oldText.isChecked)
        assertEquals(View.GONE, oldRow.findViewById<View>(R.id.ivDomainNew).visibility)

        assertTrue(newRow.findViewById<CheckedTextView>(R.id.tvDomain).isChecked)
        assertEquals(View.VISIBLE, newRow.findViewById<View>(R.id.ivDomainNew).visibility)
        // The background is expected to be a plain ColorDrawable, so its color can be compared
        // with the color resource.
        val background = newRow.findViewById<View>(R.id.llDomain).background as ColorDrawable
        assertEquals(context.getColor(R.color.background_domain_new), background.color)
    }
}
