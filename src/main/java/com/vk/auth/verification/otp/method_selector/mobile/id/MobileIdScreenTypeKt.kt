/*
 * Maps check presenter info variants to mobile ID screen types: sign-up gives SIGN_UP, validation
 * gives null, and the other listed variants give AUTH.
 */
@file:JvmName("MobileIdScreenTypeKt")

package com.vk.auth.verification.otp.method_selector.mobile.id

import com.vk.auth.verification.base.CheckPresenterInfo

fun getMobileIdScreenType(info: CheckPresenterInfo): MobileIdScreenType? = when (info) {
    is CheckPresenterInfo.Auth -> MobileIdScreenType.AUTH
    is CheckPresenterInfo.SignUp -> MobileIdScreenType.SIGN_UP
    is CheckPresenterInfo.PasswordLessAuth -> MobileIdScreenType.AUTH
    is CheckPresenterInfo.MethodSelectorAuth -> MobileIdScreenType.AUTH
    is CheckPresenterInfo.Validation -> null
}
