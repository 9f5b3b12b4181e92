/*
 * Callback for the selector's two actions: restore access or pick a verification type.
 */
package com.vk.auth.verification.method_selection.api

import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

interface MethodSelectorCallback {

    fun onRestoreClick()

    fun onTypeClick(type: VerificationMethodTypes)


}
