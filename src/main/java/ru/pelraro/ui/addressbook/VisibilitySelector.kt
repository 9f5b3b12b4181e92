/*
 * Shows a save-contact button only if some activity can handle inserting or editing a contact.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.view.View
import ru.pelraro.utils.safeutils.PackageManagerUtil

class VisibilitySelector {

    fun setSaveBtnVisibility(view: View, context: Context) {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
            type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
        }
        // A failed resolution returns null, just like having no handler. Either way the view
        // becomes INVISIBLE, so it keeps its layout space.
        PackageManagerUtil.from(context)
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .onErrorReturn(null)
                .perform()?.run { view.visibility = View.VISIBLE } ?: kotlin.run { view.visibility = View.INVISIBLE }
    }
}
