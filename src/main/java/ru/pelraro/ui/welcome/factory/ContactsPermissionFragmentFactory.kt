/*
 * Supplies the contacts permission screen to the welcome flow, which is needed only while
 * READ_CONTACTS is not granted and can always be skipped.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionFragment

class ContactsPermissionFragmentFactory(private val context: Context) : BasePermissionFragmentFactory() {

    override fun createFragment(): Fragment = ContactsPermissionFragment()

    override fun isPermissionNeeded(): Boolean {
        val isNeeded = !Permission.READ_CONTACTS.isGranted(context)
        if (!isNeeded) {
            // The event recording that the contact screen was not shown fires on every call that
            // finds access already granted.
            MailAppDependencies.analytics(context).contactAccessViewNotShown()
        }
        return isNeeded
    }

    override fun isSkippable(): Boolean = true
}
