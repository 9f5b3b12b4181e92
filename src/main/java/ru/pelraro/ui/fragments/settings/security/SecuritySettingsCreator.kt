/*
 * Turns each SecuritySettingsItems value into its settings row view for the generic
 * SettingsScreen, and supplies the interactor that decides which values appear. createInteractor
 * hands the screen its data source, and createView is the per-item view factory. Both methods call
 * requireContext or requireActivity on the fragment. They must therefore run while the fragment is
 * attached, or those calls throw.
 */
package ru.pelraro.ui.fragments.settings.security

import android.view.View
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.application.kaspersky.AntivirusInteractorFactory
import ru.pelraro.ui.fragments.settings.application.kaspersky.AntivirusPresenterFactory
import ru.pelraro.ui.fragments.settings.application.kaspersky.KasperskyView
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import com.my.mail.R

class SecuritySettingsCreator(
    val fragment: Fragment,
    private val kasperskyInteractor: KasperskyInteractor,
    private val analytics: MailAppAnalytics,
) : SettingsScreen.Creator<SecuritySettingsItems> {
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<SecuritySettingsItems> {
        // The obtainer is keyed by the interactor class, and the lambda builds a
        // SecuritySettingsInteractor from the fragment's context when the obtainer asks for one.
        return interactorObtainer.get(SecuritySettingsInteractor::class.java) {
            SecuritySettingsInteractor(fragment.requireContext())
        }
    }

    override fun createView(item: SecuritySettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        // The when is an expression over the enum, so it must cover every value; adding a new item
        // fails to compile until a branch is added here.
        return when (item) {
            // The first six values share one pattern: a plain text row whose click action comes
            // from SettingsNavigator for the host activity and whose label is the given string
            // resource.
            SecuritySettingsItems.RECOVERY -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openRecoverySettings(activity),
                    inflater,
                    R.string.recovery_preference_title
                )
            }
            SecuritySettingsItems.GARAGE -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openGarage(activity),
                    inflater,
                    R.string.garage_preference_title)
            }
            SecuritySettingsItems.ACTION_LOG -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openActionLog(activity),
                    inflater,
                    R.string.actions_preference_title
                )
            }
            SecuritySettingsItems.OAUTH -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openOauth(activity),
                    inflater,
                    R.string.oauth_preference_title
                )
            }
            SecuritySettingsItems.AUTH_TYPE -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openAuthType(activity),
                    inflater,
                    R.string.auth_type_preference_title
                )
            }
            SecuritySettingsItems.CHANGE_PASSWORD -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openChangePassword(activity, "settings"),
                    inflater,
                    R.string.change_password
                )
            }
            // The antivirus row is a KasperskyView bound to the "key_pref_antivirus_enabled" key.
            // Its presenter is built through an interactor factory that carries the fragment, the
            // Kaspersky interactor and analytics.
            SecuritySettingsItems.ANTIVIRUS_KASPERSKY -> {
                KasperskyView.create(
                    fragment,
                    "key_pref_antivirus_enabled",
                    AntivirusPresenterFactory(AntivirusInteractorFactory(fragment, kasperskyInteractor, analytics)),
                    R.string.setting_antivirus
                )
            }
        }
    }
}
