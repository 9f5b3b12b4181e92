package ru.pelraro.util

import android.content.Context
import com.my.mail.R

/**
 * MyTracker helpers.
 */
object MyTrackerUtils {

    /**
     * The scheme of the deeplinks MyTracker prepares for the app: the app's MyTracker id
     * (the adman_install_tracker_app_id string, the same id the tracker is started with).
     */
    @JvmStatic
    fun getDeeplinkScheme(context: Context): String =
        context.getString(R.string.adman_install_tracker_app_id)
}
