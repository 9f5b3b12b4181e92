/*
 * Starts the SMS consent activity with request code 2 through the supplied starter, logging any
 * throwable, and handles its result: an OK result records a detected-code stat, then hands the SMS
 * text, if present, to processCode.
 */
package com.vk.auth.verification.otp.method_selector.sms

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.vk.auth.verification.otp.method_selector.OtpVerificationStat
import com.vk.superapp.core.utils.VKCLogger

class OtpSmsMessageHandler(
    private val verificationStat: OtpVerificationStat,
    private val activityStarter: (Intent, Int) -> Unit,
    private val processCode: (String) -> Unit
) {

    fun handleActivityResult(resultCode: Int, data: Intent?): Boolean {
        // Every path returns true, so results with this request code count as handled even when
        // cancelled.
        if (resultCode != Activity.RESULT_OK) return true
        val message: String? = data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
        verificationStat.onSmsCodeDetected()
        if (message != null) {
            processCode(message)
        }
        return true
    }

    // 2 is the request code used for the SMS consent activity
    fun isSmsRetrieveRequestCode(requestCode: Int) = requestCode == 2

    fun startActivityForSmsRetrieve(consentIntent: Intent) {
        try {
            activityStarter.invoke(consentIntent, 2)
        } catch (e: Throwable) {
            VKCLogger.e(e)
        }
    }
}
