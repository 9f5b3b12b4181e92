/*
 * On each activity resume, tells the portal lifecycle tracker which app is now shown, based on the
 * activity's class. Calls and miniapp screens report the id from more_tab_adapter_id. Mail and
 * settings screens report "MailApp" and the contact card reports "AddressBook". MailPortalActivity
 * triggers nothing, and any other activity makes the tracker restore its last app.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Context
import com.my.mail.R
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.miniapp.view.MiniappActivity
import ru.pelraro.portal.kit.PortalAppLifecycleTracker
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.cloud.CloudSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.readmail.ReadActivity

/**
 * The context is used only to resolve the string resource for the calls and miniapp branch.
 */
class PortalAppLifecycleTrackerActivityCallback(
    private val context: Context,
    private val appLifecycleTracker: PortalAppLifecycleTracker
) : DefaultActivityLifecycleCallback {

    override fun onActivityResumed(activity: Activity) {
        // Branches are tested in order and the first match wins, so a class that fits several
        // checks gets the earliest one.
        when {
            activity is CallsActivity || activity is MiniappActivity ->
                appLifecycleTracker.onAppShown(context.getString(R.string.more_tab_adapter_id))

            activity is SlideStackActivity || activity is ReadActivity
                    || activity is ApplicationSettingsActivity
                    || activity is SecuritySettingsActivity
                    || activity is PersonalDataSettingsActivity
                    || activity is AppearanceSettingsActivity
                    || activity is InformationSettingsActivity
                    || activity is MailSettingsActivity
                    || activity is CloudSettingsActivity
                    || activity is MailRuLoginActivity ->
                appLifecycleTracker.onAppShown("MailApp")

            activity is ContactActivity ->
                appLifecycleTracker.onAppShown("AddressBook")

            // MailPortalActivity neither reports an app nor restores the last one; the tracker
            // state is left as it was.
            activity is MailPortalActivity -> {}

            else -> appLifecycleTracker.restoreLastApp()
        }
    }
}
