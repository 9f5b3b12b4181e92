/*
 * Declares the navigation entry points that the auth flow calls to show each screen, with one
 * method per destination. Each method receives the arguments that screen is opened with, and an
 * implementing class decides how it is displayed.
 */
package com.vk.auth

import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.MultiAccountData
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.validation.VkBanRouterInfo
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.auth.validation.VkValidateRouterInfo
import com.vk.auth.validation.fullscreen.helper.PhoneValidationPendingEvent
import com.vk.auth.validation.internal.PhoneValidationContract
import com.vk.auth.verification.checkaccess.VkCheckAccessRequiredData

interface ScreenOpenerDelegate {
    fun openDefaultFirstScreen(openEnterLoginPassword: Boolean, useOldLoginFlow: Boolean)

    fun openBannedUserPage(banData: VkBanRouterInfo)

    /**
     * Takes the same VkPassportRouterInfo type as openPassportPageScreen, so which method is
     * called, not the data, selects the screen.
     */
    fun openDeactivatedUserPage(passportData: VkPassportRouterInfo)

    fun openLoginConfirmation(loginConfirmationCode: Int)

    fun openAdditionalSignUp(additionalSignUpData: VkAdditionalSignUpData)

    fun openEnterEmail(emailRequiredData: VkEmailRequiredData)

    fun openValidateEmail(validateEmailData: VerificationScreenData.Email)

    /**
     * Takes a router info type, while openValidateEmail takes the screen data itself.
     */
    fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo)

    fun openValidationScreen(validationData: VkValidateRouterInfo)

    fun openPassportPageScreen(passportData: VkPassportRouterInfo)

    fun openRestoreScreen(reason: RestoreReason)

    fun openForMultiAccount(multiAccountData: MultiAccountData)

    fun openPhoneValidationOfferScreen(validationData: PhoneValidationContract.ValidationDialogMetaInfo)

    fun openPhoneValidationSuccessScreen(eventData: PhoneValidationPendingEvent)

    fun openExtendToken(extendTokenData: VkExtendTokenData)

    fun openAccessValidate(vkCheckAccessRequiredData: VkCheckAccessRequiredData)
}
