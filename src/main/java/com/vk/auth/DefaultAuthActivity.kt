// Stand-in for the maker's sign-in host activity (its screens and router are not rebuilt): every
// sign-in run it is started for ends as cancelled, so the callers' cancel paths run.
package com.vk.auth

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.main.AuthLib

open class DefaultAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AuthLib.forEachCallback { it.onAuthCancel() }
        finish()
    }

    companion object {
        private const val KEY_VALIDATE_PHONE_AUTO = "validatePhoneIsAuto"
        private const val KEY_VALIDATE_PHONE_AUTH_INFO = "validatePhoneAuthInfo"
        private const val KEY_VALIDATE_PHONE_SID = "validatePhoneSid"
        private const val KEY_VALIDATE_PHONE_LIBVERIFY = "validatePhoneLibverifyData"
        private const val KEY_VALIDATE_PHONE_META_INFO = "validatePhoneMetaInfo"
        private const val KEY_VALIDATE_PHONE_PASSWORD = "validatePhonePassword"
        private const val KEY_TRACKING_ELEMENTS = "registrationTrackingElements"

        /** Puts the phone check that [screenData] describes into [context] (the host's intent). */
        fun addValidatePhoneData(context: Intent, screenData: VkValidatePhoneRouterInfo): Intent =
            context.putExtra(KEY_VALIDATE_PHONE_AUTO, screenData.isAutoValidation)
                .putExtra(KEY_VALIDATE_PHONE_AUTH_INFO, screenData.authInfo)
                .putExtra(KEY_VALIDATE_PHONE_SID, screenData.sid)
                .putExtra(KEY_VALIDATE_PHONE_LIBVERIFY, screenData.libverifyScreenData)
                .putExtra(KEY_VALIDATE_PHONE_META_INFO, screenData.vkAuthMetaInfo)
                .putExtra(KEY_VALIDATE_PHONE_PASSWORD, screenData.password)

        fun addTrackingElements(intent: Intent, elements: List<RegistrationTrackingElement>): Intent =
            intent.putParcelableArrayListExtra(KEY_TRACKING_ELEMENTS, ArrayList(elements))
    }
}
