/*
 * Hosts the personal-data processing screen: onCreate sets the layout and toolbar title, adds
 * PersonalDataProcessingFragment once and logs an opt-out view to analytics. As a SnackbarUpdater
 * it routes every show, replace and dismiss request to a SnackbarWrapper built over the container
 * view.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.cmd.PersonalDataSnackBarViewFail
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarWrapper
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.R
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class PersonalDataProcessingActivity : BaseMailActivity(), SnackbarUpdater {

    companion object {
        private const val PERSONAL_DATA_PROCESSING_FRAGMENT_TAG = "personal_data_processing_fragment_tag"
    }

    /**
     * Passes the activity, the container view and the title string resource to SettingsToolbar.
     */
    private fun setupToolbar() = SettingsToolbar.setTitleFromResource(
        this,
        findViewById(R.id.container),
        com.my.mail.R.string.personal_data_activity_title
    )

    /**
     * Looked up again on each access rather than cached, so each snackbar call uses the container
     * view of the current layout.
     */
    private val containerView: View
        get() = findViewById(R.id.container)


    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        SnackbarWrapper.of(containerView).replaceSnackbar(oldState, newState)
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(com.my.mail.R.layout.personal_data_processing_activity)
        setupToolbar()
        // After recreation the fragment manager restores the tagged fragment itself, so adding one
        // only when none is found avoids a second copy.
        if (supportFragmentManager.findFragmentByTag(PERSONAL_DATA_PROCESSING_FRAGMENT_TAG) == null) {
            replaceFragmentWithTag(
                com.my.mail.R.id.fragment_container,
                PersonalDataProcessingFragment(),
                PERSONAL_DATA_PROCESSING_FRAGMENT_TAG
            )
        }
        MailAppDependencies.analytics(this).userOptOutView()
    }

    override fun showSnackbar(params: SnackbarParams): Boolean {
        try {
            SnackbarWrapper.of(containerView).display(params);
            return true
        } catch (e: IllegalArgumentException) {
            // When display throws IllegalArgumentException, the container view is handed to
            // PersonalDataSnackBarViewFail with the application context, and the call still
            // reports true.
            val context: Context = applicationContext
            PersonalDataSnackBarViewFail(context).checkSnackBarView(containerView)
            return true
        }
    }


    override fun dismissSnackbar(params: SnackbarParams) {
        SnackbarWrapper.of(containerView).dismissSnackbar(params)
    }
}
