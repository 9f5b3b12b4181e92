/*
 * Drives the continue and "confirm another way" buttons of the code check screen. Two independent
 * flags, unlocked and error, are combined in updateContinueEnabled, which every setter calls, so
 * the calls may come in any order. Either button may be missing from the layout, and every access
 * to them is null-safe.
 */
package com.vk.auth.verification.otp.method_selector.controllers

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.vk.auth.common.R
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.states.MethodSelectorCodeState

/**
 * The continue and "confirm another way" buttons of the code check screen. A wrong code keeps the
 * continue button locked until the error is hidden again.
 */
class MethodSelectorButtonsController(
    container: ConstraintLayout,
    confirmAnotherWayClickListenerProvider: () -> View.OnClickListener,
) {
    private val continueButton: View? = container.findViewById(R.id.continue_btn)
    /**
     * The provider is called once, at construction, so a listener it would return later is never
     * picked up.
     */
    private val confirmAnotherWayButton: View? = container.findViewById<View>(R.id.confirm_another_way)?.apply {
        setOnClickListener(confirmAnotherWayClickListenerProvider())
    }
    private val inputFieldInfoProvider = MethodSelectorInputFieldInfoProvider()
    private var isUnlocked = false
    private var isError = false

    fun updateButtonsByState(codeState: BaseCodeState) {
        // Only visibility is set here: the button is hidden while Loading or when the input field
        // info says so, and whether it is enabled is left to the two flags.
        continueButton?.isVisible = codeState !is MethodSelectorCodeState.Loading &&
            inputFieldInfoProvider.shouldShowContinueButton(codeState)
    }

    fun updateConfirmAnotherWayVisibility(isVisible: Boolean) {
        confirmAnotherWayButton?.isVisible = isVisible
    }

    fun unlockContinueButton() {
        isUnlocked = true
        updateContinueEnabled()
    }

    fun lockContinueButton() {
        isUnlocked = false
        updateContinueEnabled()
    }

    fun setErrorState(isError: Boolean) {
        this.isError = isError
        updateContinueEnabled()
    }

    private fun updateContinueEnabled() {
        // Example: unlocked with an error keeps the button disabled; setErrorState(false) then
        // enables it without another unlock call.
        continueButton?.isEnabled = isUnlocked && !isError
    }
}
