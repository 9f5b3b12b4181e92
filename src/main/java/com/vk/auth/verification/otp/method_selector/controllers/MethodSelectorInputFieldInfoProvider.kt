/*
 * Decides for each verification state whether the code is typed into separate cells, and from that
 * whether a continue button is shown. The button appears only when cells are not used and the
 * state is not LibverifyCallIn.
 */
package com.vk.auth.verification.otp.method_selector.controllers

import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.states.CodeState
import com.vk.auth.verification.base.states.MethodSelectorCodeState

class MethodSelectorInputFieldInfoProvider {

    private fun isCellsInputNeeded(state: BaseCodeState): Boolean {
        // Cells are used for Loading and LibverifyMobileId, and for the other listed states only
        // when digitsCount is 4 to 6, so Sms with 8 digits gets a plain field. With no else
        // branch, this when must cover every BaseCodeState subtype to compile.
        return when(state) {
            is MethodSelectorCodeState.Loading,
            is MethodSelectorCodeState.LibverifyMobileId -> true
            is MethodSelectorCodeState.CallReset,
            is MethodSelectorCodeState.LibverifyCallReset,
            is MethodSelectorCodeState.Email,
            is MethodSelectorCodeState.Passkey,
            is MethodSelectorCodeState.Push,
            is MethodSelectorCodeState.Sms,
            is MethodSelectorCodeState.LibverifySms -> state.digitsCount in 4..6
            is CodeState,
            is MethodSelectorCodeState.Reserve -> false
            is MethodSelectorCodeState.AppGenerator -> false
            is MethodSelectorCodeState.LibverifyCallIn -> false
        }
    }

    fun shouldShowCellsInputField(codeState: BaseCodeState): Boolean {
        return isCellsInputNeeded(codeState)
    }

    fun shouldShowContinueButton(codeState: BaseCodeState): Boolean {
        return (codeState !is MethodSelectorCodeState.LibverifyCallIn) && !isCellsInputNeeded(codeState)
    }

}
