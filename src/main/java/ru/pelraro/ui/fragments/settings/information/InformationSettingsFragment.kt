/*
 * Builds the information settings screen by inflating the settings layout, titling its toolbar,
 * and having SettingsScreen.apply fill the container using a fragment-scoped interactor obtainer
 * and an InformationSettingsCreator.
 */
package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class InformationSettingsFragment : AbstractAccessFragment() {
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the view is not attached here and is returned for the
        // fragment to place.
        val root: View = inflater.inflate(R.layout.settings_fragment, null)

        SettingsToolbar.setTitleFromResource(requireActivity(), root, R.string.mapp_settings_information)

        val viewGroup: ViewGroup = root.findViewById(ru.pelraro.ui.R.id.container)
        SettingsScreen.apply(InteractorObtainers.forFragment(this), viewGroup, InformationSettingsCreator(this))

        return root
    }
}
