/*
 * Shows the cloud settings screen. It builds an adapter of account logins and copies the upload
 * SDK's default settings into the default shared preferences, under the keys the switches read. It
 * then inflates the shared settings layout and hands its container to SettingsScreen together with
 * a CloudSettingsCreator. The settings-shown event is logged each time the view is created.
 */
package ru.pelraro.ui.fragments.settings.cloud

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.my.mail.R
import kotlinx.coroutines.launch
import ru.pelraro.cloud.app.data.CloudSharedPreferences
import ru.pelraro.cloud.app.utils.analitics.events.SimpleCloudEvents
import ru.pelraro.cloud.upload.UploadSdk
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class CloudSettingsFragment : AbstractAccessFragment() {
    /**
     * The copy runs in the view lifecycle scope, so it is dropped if the view goes away first.
     * Both flags are written in a single edit block.
     */
    private fun loadDataFromSdk() {
        val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            UploadSdk.instance.getDefaultSettings().run {
                sharedPreferences.edit {
                    putBoolean(CloudSharedPreferences.secondaryPrefsName, autoUploadWifiOnly)
                    putBoolean(CloudSharedPreferences.prefsName, autoUploadEnabled)
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logins keep the order of getAccounts, so each spinner position indexes the same account.
        // The one layout serves both the closed view and the dropdown.
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            Portal.getAuthManager().getAccounts().map { it.login }
        )

        loadDataFromSdk()

        // The layout is inflated without a parent, which is why the lint check is suppressed; the
        // root takes no layout params from a container.
        val rootView: View = inflater.inflate(R.layout.settings_fragment, null)
        val activity: FragmentActivity = requireActivity()
        SettingsToolbar.setTitleFromResource(activity, rootView, R.string.cloud_settings_title)
        val contentContainer = rootView.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)

        SettingsScreen.apply(
            InteractorObtainers.forActivity(activity),
            contentContainer,
            CloudSettingsCreator(this, adapter)
        )

        SimpleCloudEvents.settingsShown()
        return rootView
    }
}
