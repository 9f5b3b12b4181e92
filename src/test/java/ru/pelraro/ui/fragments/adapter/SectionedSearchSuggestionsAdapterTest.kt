/*
 * Builds a sectioned suggestions dropdown with one titled section over a one-item suggestions
 * adapter, and renders its rows with no recycled views. Position 0 must be the section header and
 * position 1 the section's first suggestion. Each text is read from its own text view.
 */
package ru.pelraro.ui.fragments.adapter

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SectionedSearchSuggestionsAdapterTest {

    @Test
    fun suggestionsListUnderTheirSectionHeader() {
        val context = RuntimeEnvironment.getApplication()
        val suggestions = SimpleSearchSuggestionsAdapter(context).apply { setSuggestions(listOf(SearchSuggestion("Lunch on Friday?", 2))) }
        val adapter = SectionedSearchSuggestionsAdapter(context, null, null, object : SearchMailsFragment.SuggestAnalytics {})
        // The section's title becomes the header row's text, and the row below it comes from the
        // wrapped adapter.
        adapter.addSection(SectionedListAdapter.Section("In letters", suggestions, true))
        val parent = FrameLayout(context)
        // The header row's layout held no text view: the dropdown crashed as it was built.
        val header = adapter.getView(0, null, parent).findViewById<TextView>(R.id.text)
        // The header takes one row, so position 1 shows the wrapped adapter's first suggestion.
        val row = adapter.getView(1, null, parent).findViewById<TextView>(R.id.suggestion)
        assertEquals(listOf("In letters", "Lunch on Friday?"), listOf(header.text.toString(), row.text.toString()))
    }
}
