/*
 * Inflates the settings layout, sets the personal data title and lets the generic settings screen
 * fill the container, using the personal data creator and an interactor obtainer scoped to this
 * fragment.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class PersonalDataSettingsFragment : AbstractAccessFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_fragment, null).apply {
            val activity = requireActivity()
            SettingsToolbar.setTitleFromResource(activity, this, R.string.contactlistmenu_personal_data)
            val group = findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
            // Scoping the obtainer to the fragment lets the interactor it returns be reused by
            // this fragment instead of being rebuilt on each call.
            val paramsHolder = InteractorObtainers.forFragment(this@PersonalDataSettingsFragment)
            SettingsScreen.apply(paramsHolder, group, PersonalDataSettingsCreator(this@PersonalDataSettingsFragment))
        }
    }
}
