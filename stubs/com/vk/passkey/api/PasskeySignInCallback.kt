// Stand-in for the maker's passkey SDK: the outcomes of a native passkey sign-in.
package com.vk.passkey.api

interface PasskeySignInCallback {

    /** [result] is the signed credential to send to the server. */
    fun onSuccess(result: String)

    fun onFail(e: Throwable)

    fun onCancel()

    /** The device holds no passkey for the request. */
    fun onNoCredentialsFail()
}
