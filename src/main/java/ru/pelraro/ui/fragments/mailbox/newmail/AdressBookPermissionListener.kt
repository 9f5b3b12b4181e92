/*
 * Handles a permission request from a fragment. When the configuration flag
 * contactsRequestAgreementUsage is set, it shows a full-screen ContactsPermissionDialogFragment
 * instead of requesting right away. Otherwise it requests the permission directly with the
 * fragment request code.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.PermissionRequestListener
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionDialogFragment
import ru.pelraro.util.log.Log

class AdressBookPermissionListener(private val fragment: Fragment, private val context: Context) : PermissionRequestListener {
    private companion object {
        private val log: Log = Log.getLog("AdressBookPermissionListener")

        private const val contactsPermissionTag = "Adressbook_contacts_permission"
    }

    override fun requestPermission(permission: Permission) {
        log.d("onPermissionRequested permission: ${permission.name}")
        val config = ConfigurationRepository.from(context).configuration
        if (config.contactsRequestAgreementUsage) {
            val dialog = ContactsPermissionDialogFragment()
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
            // If the fragment has no activity, the safe-call chain does nothing, so no dialog is
            // shown and no request is made. commitAllowingStateLoss lets the add go through even
            // after the activity's state has been saved.
            fragment.activity
                ?.supportFragmentManager
                ?.beginTransaction()
                ?.add(dialog, contactsPermissionTag)
                ?.commitAllowingStateLoss()
        } else {
            permission.request(fragment, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT)
        }
    }
}
