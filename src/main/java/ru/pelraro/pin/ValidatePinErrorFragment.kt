package ru.pelraro.pin

import android.os.Bundle
import android.view.View
import ru.pelraro.android_utils.postDelayedUntilDetached

/**
 * Shown after an incorrect PIN: the error title replaces the normal title, the host is told that
 * loading is true, and after 1 s the title error is announced for accessibility if the view is
 * still attached. Each new complete PIN goes back to startCheckPin.
 */
open class ValidatePinErrorFragment : ValidatePinFragmentBase() {

    override val fragmentTag: String
        get() = "VALIDATE_PIN_ERROR_FRAGMENT"

    override fun onPinComplete(pin: PinCode) {
        startCheckPin(pin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showTitleErrorText(R.string.error_incorrect_pin)
        activityInterface?.setLoadingState(true)
        view.postDelayedUntilDetached({
            pinAccessibilityDelegate.announceTitleErrorMessage()
        }, 1000L)
    }
}
