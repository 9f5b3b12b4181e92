/*
 * Shows the application settings list. onCreateView inflates the layout, sets the toolbar title
 * and lets SettingsScreen.apply fill the list container with rows from ApplicationSettingsCreator
 * and an interactor obtained for this fragment. Permission results go to a PermissionHost and
 * dialog results go to the shared DialogProviderImpl. onStart handles a one-time PIN deeplink
 * taken from the activity's intent.
 */
package ru.pelraro.ui.fragments.settings.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.DialogProviderImpl
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

class ApplicationSettingsFragment : AbstractAccessFragment(), DialogProvider.Listener {

    /**
     * Set in onCreateView, so forwarding permission results depends on the view having been
     * created first.
     */
    private lateinit var permissionHost: PermissionHost
    /**
     * A single instance is built with the fragment and passed to the creator, so the rows and
     * onDialogResult use the same provider.
     */
    private val dialogProvider: DialogProviderImpl = DialogProviderImpl(this)

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.settings_fragment, null) as View
        val activity = requireActivity()
        SettingsToolbar.setTitleFromResource(activity, root, R.string.app_settings_title)
        val listContainer = root.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
        val interactorObtainer = InteractorObtainers.forFragment(this)
        SettingsScreen.apply(
            interactorObtainer = interactorObtainer,
            container = listContainer,
            creator = ApplicationSettingsCreator(this, dialogProvider, accessInvoker)
        )
        permissionHost = PermissionHost(this)
        return root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        val intent = requireActivity().intent
        val link = intent.getStringExtra("deepling_settings_pin")
        // Opens the PIN settings once when launched through the PIN settings deeplink
        if (link == "settings/pin") {
            SettingsNavigator.openPinSettings(requireActivity()).navigate()
            // Removing the extra stops later onStart calls, for example when returning from PIN
            // settings, from opening that screen again.
            requireActivity().intent.removeExtra("deepling_settings_pin")
        }
    }

    override fun onDialogResult(requestKey: DialogProvider.Key, data: Bundle) {
       dialogProvider.onDialogResult(requestKey, data)
    }
}
