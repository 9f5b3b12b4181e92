/*
 * Keeps a one-time sections promo flag in the default shared preferences. shouldPromoteSections
 * reads true until dismissSectionPromo stores false. That write uses apply, which updates the
 * in-memory value at once and persists it to disk asynchronously.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import androidx.preference.PreferenceManager

internal class SectionsPromoHelper(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun shouldPromoteSections(): Boolean =
        preferences.getBoolean(TUTORIAL, true)

    fun dismissSectionPromo() {
        preferences.edit()
            .putBoolean(TUTORIAL, false)
            .apply()
    }

    companion object {
        private const val TUTORIAL = "XMAIL_MIGRATION_SECTION_PROMOTING"
    }
}
