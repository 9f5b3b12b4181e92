// Stand-in for the maker's passkey SDK: the native passkey sheet. It holds no credentials, so every sign-in
// answers that the device has no passkey for the request.
package com.vk.passkey

import android.app.Activity
import com.vk.passkey.api.PasskeySignInCallback

class PasskeySignInDelegate(private val callback: PasskeySignInCallback) {

    /** [passkeyData] is the server's request (passkey begin). */
    fun signInViaPasskey(activity: Activity, passkeyData: String) {
        callback.onNoCredentialsFail()
    }
}
