/*
 * Forwards location-dialog events to analytics and, on the first showLocationDialog call for this
 * instance, also stores the current time in SharedPreferences.
 */
package ru.pelraro.ui.fragments.view

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.analytics.MailAnalyticsKt

@HiltViewModel
class LocalPermissionViewModel @Inject constructor(
    private val analytics: MailAnalyticsKt,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {

    /**
     * The flag lives only in this ViewModel instance, so a new instance reports the dialog again
     * and overwrites the stored timestamp.
     */
    private var locationDialogShown = false

    fun onLocationAllowed() {
        analytics.onLocationDialogAllowed()
    }

    fun onLocationSkipped() {
        analytics.onLocationDialogSkip()
    }

    fun showLocationDialog() {
        if (locationDialogShown.not()) {
            analytics.onLocationDialogShown()
            // Stores epoch milliseconds. apply() writes to disk asynchronously.
            sharedPreferences
                .edit()
                .putLong("location_dialog_shown_date", System.currentTimeMillis())
                .apply()
            locationDialogShown = true

        }
    }
}
