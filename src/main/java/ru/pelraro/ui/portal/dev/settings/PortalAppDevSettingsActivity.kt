/*
 * Hosts developer settings screens, and only in debug or alpha builds; other builds log and
 * finish. The screen kind and app id come from intent extras. On first creation a presenter is
 * built, which at once calls back into showNotesActions or showOfflineBundleSettings. Each of
 * these adds a fragment to the container. On recreation no presenter is built, so the fragments
 * the fragment manager restores are not added a second time.
 */
package ru.pelraro.ui.portal.dev.settings

import android.os.Bundle
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.ui.portal.dev.settings.notes.api.NotesUserActionsFragment
import ru.pelraro.ui.portal.dev.settings.offlinebundle.OfflineBundleDevSettingsFragment
import ru.pelraro.util.BuildTypeHelper
import ru.pelraro.util.log.Log

@AndroidEntryPoint
class PortalAppDevSettingsActivity : Hilt_PortalAppDevSettingsActivity(), PortalAppDevSettingsPresenter.View {

    private var presenter: PortalAppDevSettingsPresenter? = null

    private var appUniqueId: String? = null
    private var windowName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (BuildTypeHelper.isDebugOrAlpha()) {
            setContentView(R.layout.activity_portal_app_dev_settings)

            readIntentExtras()
            if (savedInstanceState == null) {
                initPresenter()
            }
            return
        }
        log.e("Error create PortalAppDevSettingsActivity. Build is not debug and is not alpha")
        finish()
    }

    private fun readIntentExtras() {
        // Both extra keys are string resources; a missing extra leaves the field null.
        this.windowName = intent.extras?.getString(getString(R.string.extra_open_settings_window))
        this.appUniqueId = intent.extras?.getString(getString(R.string.extra_app_unique_id))
    }

    private fun initPresenter() {
        if (this.appUniqueId != null && this.windowName != null) {
            // valueOf throws IllegalArgumentException if the extra does not exactly match a
            // WindowSettings constant name.
            val settingsWindow = WindowSettings.valueOf(checkNotNull(windowName))
            // The presenter's constructor already calls the view, so fragments are added during
            // onCreate.
            this.presenter = PortalAppDevSettingsPresenterImpl(this, appUniqueId!!, settingsWindow)
            return
        }
        log.e("Error init presenter, app unique id is null!")
    }

    override fun showNotesActions() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.ll_settings_fragments_container, NotesUserActionsFragment())
            commit()
        }
    }

    override fun showOfflineBundleSettings() {
        // The offline bundle fragment needs the app id, so it is skipped when the extra was
        // absent.
        if (this.appUniqueId == null) {
            log.e("Error show offline bundle settings, app unique id is null!")
            return
        }
        val settingsBundleFragment = OfflineBundleDevSettingsFragment.newInstance(appUniqueId!!)

        supportFragmentManager.beginTransaction().apply {
            add(R.id.ll_settings_fragments_container, settingsBundleFragment)
            commit()
        }
    }

    companion object {
        private val log = Log.getLog("PortalAppDevSettingsActivity")
    }
}
