/*
 * Bundles sid, login and an optional preselected method type for the method selector.
 */
package com.vk.auth.verification.method_selection.api

import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

class MethodSelectorAdditionalData(
    val sid: String,
    val login: String,
    val selectedType: VerificationMethodTypes?
)
