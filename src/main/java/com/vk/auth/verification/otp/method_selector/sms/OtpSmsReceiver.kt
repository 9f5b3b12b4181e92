/*
 * Listens for SMS Retriever broadcasts while registered and passes the consent intent of a
 * successful retrieval to onSuccessfullyReceived. Calls to register and unregister should be
 * paired on the same application context.
 */
package com.vk.auth.verification.otp.method_selector.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class OtpSmsReceiver(
    private val appContext: Context,
    private val onSuccessfullyReceived: (Intent) -> Unit
) {

    /**
     * Built lazily and shared by registration and the action check in onReceive.
     */
    private val smsIntentFilter = lazy {
        IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (smsIntentFilter.value.matchAction(intent.action)) {
                val extras = intent.extras ?: return
                // Missing extras, a missing status or a non-success status drop the broadcast
                // silently.
                val status = extras[SmsRetriever.EXTRA_STATUS] as? Status ?: return
                if (status.statusCode == CommonStatusCodes.SUCCESS) {
                    val consentIntent: Intent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
                    onSuccessfullyReceived.invoke(consentIntent)
                }
            }
        }
    }

    fun register() {
        // On API 26 and above the receiver is registered with the exported flag; both branches
        // require senders to hold the SmsRetriever send permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.registerReceiver(
                receiver,
                smsIntentFilter.value,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            appContext.registerReceiver(
                receiver,
                smsIntentFilter.value,
                SmsRetriever.SEND_PERMISSION,
                null
            )
        }
    }

    fun unregister() {
        appContext.unregisterReceiver(receiver)
    }
}
