/*
 * Inflates the new-filter layout in a bare activity, gives the sender field a one-item adapter and
 * opens its drop-down directly. The check is that the popup is showing afterwards.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Application
import android.widget.ArrayAdapter
import com.my.mail.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView

/** Job: a sender typed into a new filter shows its suggestions under the field (the drop-down finds its anchor). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewFilterSenderDropDownTest {

    @Test
    fun senderFieldOfANewFilterShowsItsSuggestions() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.new_filter)
        val from = activity.findViewById<CompoundLetterView>(R.id.from)
        // The suggestions come from a one-entry list, so the popup has a row to show.
        from.setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, listOf("lena@mail.example")))

        from.editText.showDropDown()

        assertTrue(from.editText.isPopupShowing)
    }
}
