/*
 * Sets the search icon's content description to the hide text or the open advanced search text,
 * depending on whether advanced search is showing.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import ru.pelraro.ui.R

class SearchAccessibilityDelegate {

    fun updateContentDescription(searchIcon: View, showed: Boolean) {
        searchIcon.contentDescription = when (showed) {
            true -> R.string.acs_hide_advanced_search
            else -> R.string.acs_open_advanced_search
        }.let { resId ->
            searchIcon.context.getString(resId)
        }
    }
}
