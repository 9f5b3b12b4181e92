/*
 * Drives the code input view from the current verification state. Loading, LibverifyCallIn and
 * LibverifyMobileId hide the input, other MethodSelectorCodeState values set a cell or plain field
 * with the state's digit count, and CodeState leaves the view as is. The previous state is kept
 * between calls so that a change of state can clear the entered code and show the keyboard.
 */
package com.vk.auth.verification.otp.method_selector.controllers

import com.vk.auth.verification.base.delegates.CodeViewDelegate
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.states.CodeState
import com.vk.auth.verification.base.states.MethodSelectorCodeState

class MethodSelectorEditTextsController(
    private val codeViewDelegate: CodeViewDelegate,
) {

    private var lastCodeState: BaseCodeState? = null
    private val inputFieldInfoProvider: MethodSelectorInputFieldInfoProvider = MethodSelectorInputFieldInfoProvider()

    fun updateEditTextsByState(codeState: BaseCodeState) {
        when (codeState) {
            is MethodSelectorCodeState.Loading,
            is MethodSelectorCodeState.LibverifyCallIn,
            is MethodSelectorCodeState.LibverifyMobileId -> {
                codeViewDelegate.updateVisibility(isCells = false, isVisible = false)
            }
            is MethodSelectorCodeState -> {
                codeViewDelegate.updateEditText(
                    isNew = inputFieldInfoProvider.shouldShowCellsInputField(codeState),
                    digitsCount = codeState.digitsCount,
                )
            }
            is CodeState -> Unit
        }

        // The first call only records the state, and a switch into LibverifyCallIn does not clear
        // or focus the input. The comparison uses equals, so an equal new state instance counts as
        // unchanged.
        if (lastCodeState != null && lastCodeState != codeState && codeState !is MethodSelectorCodeState.LibverifyCallIn) {
            codeViewDelegate.clearCode()
            codeViewDelegate.showKeyboard()
        }

        lastCodeState = codeState
    }

}
