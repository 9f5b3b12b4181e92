/*
 * Builds the quota menu screen by inflating the settings layout, titling its toolbar, and letting
 * SettingsScreen fill the container with rows from QuotaMenuCreator.
 */
package ru.pelraro.ui.cloud.presentation.quota.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class QuotaMenuFragment : AbstractAccessFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so layout params declared on the root in XML are not applied
        // here.
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setTitleFromResource(requireActivity(), view, R.string.cloud_quota_menu_title)

        val group = view.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
        // Passing this fragment lets the creator reach its context, activity and inflater when
        // rows are built.
        SettingsScreen.apply(InteractorObtainers.forFragment(this), group, QuotaMenuCreator(this))
        return view
    }
}
