/*
 * Binds the personal data screen to the generic settings screen. It supplies the interactor that
 * decides which items appear, and for each item it builds a text row that opens the matching
 * destination. Both the interactor and the rows depend on the fragment being attached, because
 * they use its context and activity.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

class PersonalDataSettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<PersonalDataSettingsItems> {
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<PersonalDataSettingsItems> {
        // The lambda is a factory that the obtainer calls when it holds no interactor under this
        // class key. The unchecked cast is there because the lookup is keyed by the raw class.
        return interactorObtainer.get(PersonalDataSettingsInteractor::class.java) {
            PersonalDataSettingsInteractor(fragment.requireContext())
        } as SettingsInteractor<PersonalDataSettingsItems>
    }

    /**
     * The when covers every enum constant, so a new item fails to compile until a row is added
     * here. DELETE_ACCOUNT and DELETE_ACCOUNT_IN_BROWSER share one title but navigate to different
     * destinations.
     */
    override fun createView(item: PersonalDataSettingsItems): View = fragment.run {
        val layoutInflater = layoutInflater
        // requireActivity throws if the fragment has been detached, so rows must be built while it
        // is attached.
        val context = requireActivity()
        when (item) {
            PersonalDataSettingsItems.NAME_AND_AVATAR -> SettingsItems.createTextItem(this, SettingsNavigator.openAccountAvatarAndNameActivity(context), layoutInflater, R.string.name_and_avatar)
            PersonalDataSettingsItems.SIGNATURE -> SettingsItems.createTextItem(this, SettingsNavigator.openSubscriptPreference(context), layoutInflater, R.string.mapp_set_other_subscript)
            PersonalDataSettingsItems.PHONE_SETTINGS -> SettingsItems.createTextItem(this, SettingsNavigator.openPhoneSettings(context), layoutInflater, R.string.phone_number)
            PersonalDataSettingsItems.SECURITY -> SettingsItems.createTextItem(this, SettingsNavigator.openSecuritySettings(context), layoutInflater, R.string.security)
            PersonalDataSettingsItems.DELETE_ACCOUNT -> SettingsItems.createTextItem(this, SettingsNavigator.openDeleteAccount(context), layoutInflater, R.string.delete_account)
            PersonalDataSettingsItems.VK_CONNECT -> SettingsItems.createTextItem(this, SettingsNavigator.openVKConnect(context), layoutInflater, R.string.vk_connect_title)
            PersonalDataSettingsItems.ADD_PHONE -> SettingsItems.createTextItem(this, SettingsNavigator.openAddPhone(context), layoutInflater, R.string.security_phone_settings)
            PersonalDataSettingsItems.DELETE_ACCOUNT_IN_BROWSER -> SettingsItems.createTextItem(this, SettingsNavigator.openDeleteAccountInBrowser(context), layoutInflater, R.string.delete_account)
        }
    }
}
