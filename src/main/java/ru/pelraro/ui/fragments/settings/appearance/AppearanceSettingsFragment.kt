/*
 * Hosts the appearance settings screen: onCreateView inflates the layout, sets the toolbar title,
 * lets SettingsScreen fill the container through an AppearanceSettingsCreator, then binds the
 * optional icon settings section. A single DialogProviderImpl is shared between the creator's rows
 * and the fragment, which forwards dialog results back to it.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.gamification.settings.view.IconSettingsView
import ru.pelraro.gamification.settings.view.IconSettingsViewModel
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.viewmodel.viewModel
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.DialogProviderImpl
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.SettingsToolbar

@AndroidEntryPoint
class AppearanceSettingsFragment : Hilt_AppearanceSettingsFragment(), DialogProvider.Listener {

    /**
     * Created at field initialization with this fragment and passed to the
     * AppearanceSettingsCreator, so onDialogResult and the settings rows use the same provider.
     */
    private val dialogProvider = DialogProviderImpl(this)
    private var darkThemeConfig: Configuration.DarkThemeConfig? = null

    private fun initIconSettings(settingsView: View) {
        val linearLayoutContainer = settingsView.findViewById<LinearLayout>(R.id.icon_settings_section)

        // The icon settings section is optional in the layout
        if (linearLayoutContainer != null) {
            // The list is looked up inside the icon section container rather than the whole
            // layout.
            val recyclerView = linearLayoutContainer.findViewById<RecyclerView>(R.id.items_list)
            val iconSettingsView = IconSettingsView(linearLayoutContainer, recyclerView, requireActivity())
            iconSettingsView.bind(viewModel(IconSettingsViewModel::class.java, iconSettingsView))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        darkThemeConfig = ConfigurationRepository.from(context).configuration.darkThemeConfig
        val viewContent = inflater.inflate(R.layout.appearance_mail_settings_fragment, null)
        SettingsToolbar.setTitleFromResource(requireActivity(), viewContent, R.string.prefs_appearance_title)

        val container = viewContent.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
        // Interactors come from an obtainer for this fragment, and the creator is constructed
        // here, once the fragment has a context for its configuration lookups.
        SettingsScreen.apply(InteractorObtainers.forFragment(this), container, AppearanceSettingsCreator(this, dialogProvider))
        initIconSettings(viewContent)

        return viewContent
    }

    override fun onDialogResult(requestKey: DialogProvider.Key, data: Bundle) {
        dialogProvider.onDialogResult(requestKey, data)
    }
}
