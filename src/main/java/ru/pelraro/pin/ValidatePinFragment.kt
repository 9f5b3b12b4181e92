package ru.pelraro.pin

import android.os.Bundle
import android.view.View

/**
 * First-attempt PIN validation screen: a complete PIN goes to startCheckPin, and on view creation
 * the title error view is shown and the host is told that loading is false.
 */
open class ValidatePinFragment : ValidatePinFragmentBase() {

    override val fragmentTag: String
        get() = "VALIDATE_PIN_FRAGMENT"

    override fun onPinComplete(pin: PinCode) {
        startCheckPin(pin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showTitleErrorView()
        activityInterface?.setLoadingState(false)
    }

    companion object
}
