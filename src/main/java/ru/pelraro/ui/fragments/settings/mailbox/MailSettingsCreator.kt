/*
 * Supplies the interactor and the row views that SettingsScreen uses to build the mailbox settings
 * screen. The interactor comes from the InteractorObtainer, whose lambda constructs a
 * MailSettingsInteractor on the host activity. createView turns each MailSettingsItems value into
 * either a checkbox row stored under a preference key or a text row that opens another settings
 * screen. The address book checkbox reports changes back to this class. Enabling it either starts
 * a contacts sync at once or asks the hosting fragment for contact permissions, and
 * MailSettingsFragment handles the answer to that request.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

internal class MailSettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<MailSettingsItems> {
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<MailSettingsItems> = interactorObtainer
            .get(MailSettingsInteractor::class.java) { MailSettingsInteractor(fragment.requireActivity()) }

    /**
     * The when is used as an expression over the enum, so it must stay exhaustive, and any new
     * MailSettingsItems value needs a branch here.
     */
    override fun createView(item: MailSettingsItems): View {
        val inflater = fragment.layoutInflater
        val context = fragment.requireActivity()
        return when (item) {
            // Stored under the "archive" key and checked by default.
            MailSettingsItems.ARCHIVE -> {
                MailAppSettingsItems.createCheckBoxItem(
                        fragment,
                        "archive",
                        R.string.notification_action_archive,
                        defaultValue = true
                )
            }
            // Besides storing the "blind_copy" value, each change is passed to analytics through
            // settingsBccAction.
            MailSettingsItems.BCC_MYSELF -> {
                MailAppSettingsItems.createCheckBoxItem(
                        fragment,
                        "blind_copy",
                        R.string.prefs_confirm_blind_copy_title,
                        R.string.prefs_confirm_blind_copy_summary,
                        onChange = MailAppDependencies.analytics(fragment.context)::settingsBccAction
                )
            }
            // The default comes from a boolean resource, so it can vary by resource configuration,
            // and every change goes to onAddressBookSyncSettingsChanged.
            MailSettingsItems.ADDRESS_BOOK -> {
                val res = fragment.resources
                MailAppSettingsItems.createCheckBoxItem(
                        fragment,
                        "addressbook_sync",
                        R.string.dialog_addressook_sync_title,
                        R.string.dialog_addressook_sync_text,
                        res.getBoolean(R.bool.prefs_addressbook_sync),
                        ::onAddressBookSyncSettingsChanged
                ).apply {
                    // MailSettingsFragment.hideAddressBookItem finds this row by this tag, so the
                    // two strings must stay identical.
                    tag = "address_book_view"
                }
            }
            // Each text row gets a navigation action built from the activity; the folders and
            // filters rows have no summary text.
            MailSettingsItems.FOLDERS -> SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openFoldersSettings(context),
                    inflater,
                    R.string.folders
            )
            MailSettingsItems.FILTERS -> SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openFiltersSettings(context),
                    inflater,
                    R.string.filters
            )
            MailSettingsItems.SENT_MESSAGES_IMAP ->
                SettingsItems
            .createTextItem(
                    fragment,
                    SettingsNavigator.openImapSettings(context),
                    inflater,
                    R.string.save_sent_messages_imap_setting,
                    R.string.save_sent_messages_imap_setting_summary
                )

            MailSettingsItems.MAIL_FORWARDING_FROM_OTHER_BOXES ->
                SettingsItems
            .createTextItem(
                fragment,
                SettingsNavigator.openMailForwardFromOtherBoxes(context),
                    inflater,
                    R.string.mail_from_other_boxes
            )
        }
    }

    /**
     * Gets the new checkbox value as a string and collects the contact permissions that still need
     * a request, but only while the box is checked. If the list is empty, a contacts sync is
     * requested; that includes the case where the box was just cleared. Otherwise the permissions
     * are requested instead.
     */
    private fun onAddressBookSyncSettingsChanged(state: String) {
        val activity = fragment.requireActivity()
        // parseBoolean returns true only for "true" in any letter case; null or any other text
        // counts as unchecked.
        val hasChecked = java.lang.Boolean.parseBoolean(state)
        val permissions = mutableListOf<Permission>().apply {
            if (hasChecked && Permission.WRITE_CONTACTS.shouldBeRequested(activity)) {
                add(Permission.WRITE_CONTACTS)
            }

            if (hasChecked && Permission.READ_CONTACTS.shouldBeRequested(activity)) {
                add(Permission.READ_CONTACTS)
            }
        }
        // For example, if the box is checked and only READ_CONTACTS still needs a request, the
        // list has one entry, so a permission request is made and no sync starts.
        if (permissions.isEmpty()) {
            CommonDataManager.from(fragment.context).requestSync("com.android.contacts")
        } else {
            // The names are requested through the fragment, so the answer reaches
            // MailSettingsFragment.onRequestPermissionsResult under the GET_CONTACTS_PERMISSION
            // code.
            val prefixNames = Permission.permissionsToNames(fragment.context, permissions)
            fragment.requestPermissions(prefixNames, RequestCode.GET_CONTACTS_PERMISSION.id())
        }
    }

    companion object
}
