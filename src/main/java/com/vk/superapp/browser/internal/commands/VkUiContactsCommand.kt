/*
 * Opens the system phone-contact picker from the fragment and answers OPEN_CONTACTS in
 * onActivityResult, so the fragment must forward its results here. Results with any other request
 * code are ignored. A cancelled pick, a missing uri or a missing context answers USER_DENIED; a
 * query with no row answers UNKNOWN_ERROR.
 */
package com.vk.superapp.browser.internal.commands

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * VKWebAppOpenContacts: the user picks a phone contact; the answer holds its phone and name.
 * Leaving the picker answers USER_DENIED.
 */
internal class VkUiContactsCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        if (bridge?.checkForBackgroundWork(JsApiMethodType.OPEN_CONTACTS) != true) return
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val uri = data?.data
        val resolver = fragment.context?.contentResolver
        if (resultCode != Activity.RESULT_OK || uri == null || resolver == null) {
            bridge?.sendEventFailed(JsApiMethodType.OPEN_CONTACTS, VkAppsErrors.Client.USER_DENIED)
            return
        }
        // Column 0 is the number and column 1 the display name; the reads below rely on this
        // order.
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
        resolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Text before the first space becomes the first name and the rest the last name:
                // "Anna Maria Petrova" gives "Anna" and "Maria Petrova", while "Anna" gives "Anna"
                // and an empty last name.
                val name = cursor.getString(1).orEmpty()
                bridge?.sendEventSuccess(
                    JsApiMethodType.OPEN_CONTACTS,
                    JSONObject()
                        .put("phone", cursor.getString(0))
                        .put("first_name", name.substringBefore(' '))
                        .put("last_name", name.substringAfter(' ', ""))
                )
                // Returning inside use still closes the cursor.
                return
            }
        }
        // Reached when the query gives a null cursor or no first row.
        bridge?.sendEventFailed(JsApiMethodType.OPEN_CONTACTS, VkAppsErrors.Client.UNKNOWN_ERROR)
    }

    private companion object {
        /**
         * Differs from 117, 118 and 119, used by the widget and scanner commands, so each command
         * takes only its own result.
         */
        const val REQUEST_CODE = 120
    }
}
