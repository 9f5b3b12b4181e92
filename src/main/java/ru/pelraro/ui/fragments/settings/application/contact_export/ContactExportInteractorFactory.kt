/*
 * Builds the contact-export checkbox interactor for a settings fragment. The backuper, permission
 * interactor and analytics are resolved once, when the factory is constructed, and are shared by
 * every interactor it creates. createCheckboxInteractor looks the interactor up through
 * interactorObtainer, keyed by class and prefKey, and the lambda builds one with these
 * dependencies.
 */
package ru.pelraro.ui.fragments.settings.application.contact_export

import androidx.fragment.app.Fragment
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.utils.Locator

internal class ContactExportInteractorFactory(
    fragment: Fragment
) : ItemsInteractorFactoryImpl(fragment) {

    private val backuper: SystemContactsBackuper =
        Locator.locate(fragment.context, SystemContactsBackuperFactory::class.java).create()

    /**
     * requireActivity throws if the fragment is not attached, so the factory must be created while
     * it is. The result is passed where ContactExportInteractor expects a PermissionManager.
     */
    private val permissionInteractor: PermissionInteractor = PermissionInteractorFactory(
        fragment.requireActivity().application, interactorObtainer
    ).createPermissionInteractor()

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.context)

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor =
        interactorObtainer.getWithKey(ContactExportInteractor::class.java, prefKey) {
            ContactExportInteractor(
                preferences,
                prefKey,
                defaultValue,
                backuper,
                permissionInteractor,
                analytics
            )
        }
}
