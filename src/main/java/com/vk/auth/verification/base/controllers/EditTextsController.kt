/*
 * Sets the code view's visibility for each verification state and, when the state changes, clears
 * the entered code and opens the keyboard.
 */
package com.vk.auth.verification.base.controllers

import com.vk.auth.verification.base.delegates.CodeViewDelegate
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.states.CodeState

class EditTextsController(
    private val codeViewDelegate: CodeViewDelegate,
) {

    private var previousState: BaseCodeState? = null

    fun updateEditTextsByState(codeState: BaseCodeState) {
        if (codeState is CodeState.LibverifyMobileId || codeState is CodeState.CallInWait) {
            codeViewDelegate.updateVisibility(false, false)
        } else {
            codeViewDelegate.updateVisibility(false, true)
        }

        // This is skipped on the first call (previousState is null), when the new state equals the
        // previous one, and for NotReceive and CallInWait.
        if (previousState != null && previousState != codeState && codeState !is CodeState.NotReceive &&
            codeState !is CodeState.CallInWait
        ) {
            codeViewDelegate.clearCode()
            codeViewDelegate.showKeyboard()
        }

        previousState = codeState
    }

}
