/*
 * First step of setting a PIN: it asks for a new PIN and, once all digits are entered, hands the
 * PIN to the confirmation fragment.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

public class SetPinFragment extends PinFragmentBase {

    @Override
    public String getFragmentTag() {
        return "SET_PIN_FRAGMENT";
    }

    @Override
    public void onPinComplete(PinCode pinCode) {
        // The entered PIN goes to the next step in its arguments bundle, so it is kept if that
        // fragment is recreated.
        notifySetFragment(SetPinConfirmFragment.newInstance(pinCode));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showTitleText(R.string.enter_new_pin);
        setErrorVisibility(View.INVISIBLE);
    }
}
