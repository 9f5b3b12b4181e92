/*
 * Navigation contract of the sign-in flow. Each open method shows one screen, given the data that
 * screen needs, inside the FragmentActivity that activity() returns.
 */
package com.vk.auth.main

import androidx.fragment.app.FragmentActivity
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.passkey.PasskeyCheckInfo
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.validation.internal.PhoneValidationContract
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.core.api.models.BanInfo

/** Opens the screens of the sign-in flow in the activity that hosts it. */
interface AuthRouter {
    /**
     * The host of the screens; SignUpStrategy also uses it as the Context for phone formatting and
     * the sign-in call.
     */
    fun activity(): FragmentActivity

    /**
     * Called with no arguments, it opens a login screen that asks for a password and shows no back
     * button.
     */
    fun openEnterLogin(withPassword: Boolean = true, withBackButton: Boolean = false)

    fun openEnterEmail(data: VkEmailRequiredData)

    fun openFullscreenPassword(data: FullscreenPasswordData, hasBackStack: Boolean = false)

    fun openPasswordMethodSelectorCheck(data: FullscreenPasswordData)

    /**
     * verificationMethod defaults to null; SignUpStrategy passes only the screen data, so it
     * leaves the method unset.
     */
    fun openOTPMethodSelectorCheck(
        phoneScreenData: VerificationScreenData,
        verificationMethod: VerificationMethodTypes? = null
    )

    fun openLibVerifyMethodSelectorCheck(data: LibverifyScreenData)

    fun openPasskeyCheck(info: PasskeyCheckInfo)

    fun openPhoneValidationOffer(info: PhoneValidationContract.ValidationDialogMetaInfo)

    fun openPassport(accessToken: String, authCredentials: VkAuthCredentials?)

    fun openBanScreen(banInfo: BanInfo)

    fun openRestore(restoreReason: RestoreReason)

    fun openSupport(reason: SupportReason)
}
