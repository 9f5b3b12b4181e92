package com.vk.auth.validation.fullscreen.offer

import com.vk.auth.base.AuthView
import com.vk.auth.validation.internal.PhoneValidationContract.ValidationDialogMetaInfo

/** The full-screen offer to confirm the account's phone. */
interface PhoneValidationOfferView : AuthView {
    /** Warns that unlinking the phone of [meta] cannot be undone from here. */
    fun showUnlinkWarningAlert(meta: ValidationDialogMetaInfo)
}
