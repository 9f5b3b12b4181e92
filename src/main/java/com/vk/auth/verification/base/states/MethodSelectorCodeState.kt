/*
 * Models each state of the verification-method selector as a parcelable subtype of BaseCodeState,
 * so callers can match on it exhaustively with when and write it to a Parcel; code-entry variants
 * override digitsCount and carry a masked phone or email for display.
 */
package com.vk.auth.verification.base.states

import com.vk.auth.verification.otp.method_selector.mobile.id.MobileIdScreenType
import kotlinx.parcelize.Parcelize

sealed class MethodSelectorCodeState : BaseCodeState() {

    @Parcelize
    class Sms(override val digitsCount: Int, val phoneMask: String) : MethodSelectorCodeState()

    @Parcelize
    class CallReset(override val digitsCount: Int, val phoneMask: String) : MethodSelectorCodeState()

    @Parcelize
    class LibverifyCallReset(override val digitsCount: Int, val phoneMask: String) : MethodSelectorCodeState()

    /**
     * Unlike the code-entry variants, this one does not override digitsCount; it holds the number
     * to dial, its timeout timestamp and whether the call button is enabled.
     */
    @Parcelize
    class LibverifyCallIn(
        val phoneToCall: String,
        val phoneToCallTimeoutTimestamp: Long,
        val userPhoneMask: String,
        val isMakeCallButtonEnabled: Boolean
    ) : MethodSelectorCodeState()

    @Parcelize
    class LibverifySms(override val digitsCount: Int, val phoneMask: String) : MethodSelectorCodeState()

    /**
     * A single shared instance. Reserve and AppGenerator have no fields but are plain classes, so
     * each instance compares by identity.
     */
    @Parcelize
    object Loading : MethodSelectorCodeState()

    @Parcelize
    class Push(override val digitsCount: Int) : MethodSelectorCodeState()

    @Parcelize
    class Reserve : MethodSelectorCodeState()

    @Parcelize
    class Passkey(val isUniqueFactor: Boolean) : MethodSelectorCodeState()

    @Parcelize
    class Email(override val digitsCount: Int, val emailMask: String) : MethodSelectorCodeState()

    /**
     * screenType is nullable, so consumers must handle a missing screen type.
     */
    @Parcelize
    class LibverifyMobileId(val screenType: MobileIdScreenType?) : MethodSelectorCodeState()

    @Parcelize
    class AppGenerator : MethodSelectorCodeState()
}
