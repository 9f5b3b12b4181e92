/*
 * Builds one portal app's notification screen in code and serves as the view of its presenter.
 * onCreatePreferences reads the app id that newInstance stored, looks the app up, adds the switch
 * and only then creates the presenter. The presenter pushes state through showTags and
 * showNotificationsEnabled, and user changes flow back through the preference listeners.
 * tagPreferences holds the tag rows currently shown.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.my.mail.R
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.notifications.tags.AppTagsStorageFactory
import ru.pelraro.portal.kit.PortalKit

/**
 * Notification settings of one portal app: a switch for the app's notifications and a checkbox
 * per notification tag of the app. The tags can be changed only while the switch is on.
 */
class PortalAppNotificationsFragment : PreferenceFragmentCompat(), PortalAppNotificationsPresenter.View {

    private var presenter: PortalAppNotificationsPresenter? = null
    private var enabledPreference: SwitchPreferenceCompat? = null
    /**
     * Lets each showTags call remove the previous rows first; without it, repeated calls would
     * stack duplicate checkboxes.
     */
    private val tagPreferences = mutableListOf<CheckBoxPreference>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        preferenceScreen = preferenceManager.createPreferenceScreen(context)
        // A missing argument or an unknown app id throws, so the fragment must be created through
        // newInstance.
        val appId = requireArguments().getString(ARG_APP_ID)
            ?: throw IllegalStateException("App id is missing")
        val app = PortalKit.appsRepository.getTabApps()[appId] as TabAppAdapter?
            ?: throw IllegalStateException("No portal app $appId")
        val switch = SwitchPreferenceCompat(context).apply {
            key = "portal_app_notifications_enabled_$appId"
            // The value is not saved by the preference itself; the presenter supplies and stores
            // it.
            isPersistent = false
            setTitle(R.string.portal_app_enable_notifications_button)
            setOnPreferenceChangeListener { _, newValue ->
                presenter?.setNotificationsEnabled(newValue as Boolean)
                // Returning true lets the switch show the new value right away.
                true
            }
        }
        enabledPreference = switch
        preferenceScreen.addPreference(switch)
        // The presenter shows the tags while it is being built, so the switch must exist first.
        presenter = PortalAppNotificationsPresenterImpl(
            this, app, AppTagsStorageFactory.createStorage(context.applicationContext)
        )
    }

    override fun showTags(tags: List<PortalAppNotificationsPresenter.TagModel>, areNotificationsEnabled: Boolean) {
        val context = requireContext()
        tagPreferences.forEach { preferenceScreen.removePreference(it) }
        tagPreferences.clear()
        tags.forEach { model ->
            val checkBox = CheckBoxPreference(context).apply {
                // The key follows the tag's pusher id, so each tag gets its own key.
                key = "portal_app_notifications_tag_${model.tag.idForPusher}"
                isPersistent = false
                title = model.tag.getTitle(context)
                isChecked = model.isChecked
                setOnPreferenceChangeListener { _, newValue ->
                    presenter?.setTagChecked(model.tag, newValue as Boolean)
                    true
                }
            }
            tagPreferences.add(checkBox)
            preferenceScreen.addPreference(checkBox)
        }
        // Runs after the rows exist, so new checkboxes get the current enabled state.
        showNotificationsEnabled(areNotificationsEnabled)
    }

    override fun showNotificationsEnabled(enable: Boolean) {
        enabledPreference?.isChecked = enable
        // With enable false, every tag row is greyed out but keeps its checked state.
        tagPreferences.forEach { it.isEnabled = enable }
    }

    companion object {
        private const val ARG_APP_ID = "app_id"

        @JvmStatic
        fun newInstance(appId: String): PortalAppNotificationsFragment {
            return PortalAppNotificationsFragment().apply {
                arguments = Bundle().apply { putString(ARG_APP_ID, appId) }
            }
        }
    }
}
