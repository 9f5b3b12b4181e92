/*
 * Parcelable screen types that choose the mobile ID loader title text.
 */
package com.vk.auth.verification.otp.method_selector.mobile.id

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class MobileIdScreenType : Parcelable {
    AUTH,
    SIGN_UP
}
