/*
 * Lets a fragment ask Google Identity for a phone number hint and read the chosen number back.
 * showPhoneSelector requests a hint PendingIntent, then launches it through the fragment with the
 * given request code; the host must pass the matching result Intent to
 * extractPhoneFromActivityResult. Failures are logged, not thrown.
 */
package com.vk.auth.main

import android.app.PendingIntent
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.tasks.Task
import com.vk.superapp.core.utils.VKCLogger

class VkGooglePhoneSelectorManager(
    private val fragment: Fragment
) : VkPhoneSelectorManager {

    /**
     * Built at construction, so the fragment must already have a context or requireContext throws.
     */
    private val signInClient: SignInClient = Identity.getSignInClient(fragment.requireContext())

    /**
     * Returns null, after logging, when reading the number from the intent throws.
     */
    override fun extractPhoneFromActivityResult(data: Intent): String? = runCatching {
        signInClient.getPhoneNumberFromIntent(data)
    }.onFailure {
        VKCLogger.e(it)
    }.getOrNull()

    override fun showPhoneSelector(requestCode: Int, phoneSelectListener: (String) -> Unit) {
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        signInClient.getPhoneNumberHintIntent(request).addOnCompleteListener {
            startPhoneHintSender(requestCode, it)
        }
    }

    private fun startPhoneHintSender(requestCode: Int, pendingIntentTask: Task<*>) {
        // Only a successful task carries the PendingIntent; otherwise its exception is logged and
        // nothing is launched.
        if (pendingIntentTask.isSuccessful) {
            runCatching {
                fragment.startIntentSenderForResult(
                    (pendingIntentTask.result as PendingIntent).intentSender,
                    requestCode,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            }.onFailure {
                VKCLogger.e(it)
            }
        } else {
            VKCLogger.e(pendingIntentTask.exception)
        }
    }
}
