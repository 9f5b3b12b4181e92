/*
 * Shown when the re-entered PIN did not match the first one: it shows the enter-PIN title with a
 * mismatch error, then clears the entry state after a delay so the user can type again.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import ru.pelraro.android_utils.ViewUtilsKt;

public class SetPinConfirmErrorFragment extends SetPinFragment {

    private void resetAfterError() {
        pinAccessibilityDelegate.reset();
    }

    public static PinFragmentBase newInstance(PinCode pin) {
        return new SetPinConfirmErrorFragment();
    }

    @Override
    public String getFragmentTag() {
        return "SET_PIN_CONFIRM_ERROR_FRAGMENT";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showTitleText(R.string.enter_pin);
        showErrorText(R.string.error_pin_not_equals);

        // The reset runs 1000 ms later and only if the view is still attached, so the error stays
        // readable briefly before input is cleared.
        ViewUtilsKt.postDelayedUntilDetached(view, () -> resetAfterError(), 1000L);
    }
}
