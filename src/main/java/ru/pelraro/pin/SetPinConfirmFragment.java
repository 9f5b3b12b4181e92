/*
 * Second step of setting a PIN, where the user re-enters it to confirm. The first entry arrives in
 * the arguments bundle under "extra_entered_first_pin_code" and is written back to saved state so
 * it survives recreation. On a match, the fragment subscribes to the interactor's save-result
 * channel, starts the save and shows progress. When a state arrives, it hides progress and
 * finishes with success. On a mismatch, it flushes the error reporter and asks the host to show
 * the mismatch error fragment.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.android_utils.ViewUtilsKt;
import ru.pelraro.march.channel.DataChannel;
import ru.pelraro.pin.interactor.PinInteractor;
import ru.pelraro.uikit.reporter.ErrorReporter;

@AndroidEntryPoint
public class SetPinConfirmFragment extends Hilt_SetPinConfirmFragment {

    private PinCode mFirstPinCode;
    @Inject
    public ErrorReporter errorReporter2;

    private void resetInputAfterDelay() {
        pinAccessibilityDelegate.reset();
    }

    /**
     * The state value is not inspected, so any emitted state ends the flow as a success.
     */
    private void onInteractorStateChanged(final PinInteractor.State state) {
        hideProgressAndFinish();
    }

    public static PinFragmentBase newInstance(PinCode firstPinCode) {
        SetPinConfirmFragment f = new SetPinConfirmFragment();

        Bundle args = new Bundle();
        args.putString("extra_entered_first_pin_code", firstPinCode.getPin());
        f.setArguments(args);

        return f;
    }

    private void hideProgressAndFinish() {
        showProgress(false);
        super.finishWithSuccess();
    }

    private void confirmPin(PinCode pinCode) {
        // The observer is attached before savePin is called, so it is already listening when the
        // interactor publishes the save result.
        pinInteractor.getSaveResultChannel().observe((DataChannel.Observer<PinInteractor.State>) state -> SetPinConfirmFragment.this.onInteractorStateChanged(state));
        pinInteractor.savePin(pinCode);

        showProgress(true);
    }

    @Override
    public String getFragmentTag() {
        return "SET_PIN_CONFIRM_FRAGMENT";
    }

    @Override
    public void onPinComplete(PinCode pinCode) {
        // Compared with PinCode.equals against the first entry restored in onCreate or
        // onViewCreated.
        if (mFirstPinCode.equals(pinCode)) {
            confirmPin(pinCode);
        } else {
            errorReporter2.flush();
            notifySetFragment(SetPinConfirmErrorFragment.newInstance(mFirstPinCode));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String firstPinCodeString = getArguments().getString("extra_entered_first_pin_code");

            // A missing or empty string leaves mFirstPinCode unset.
            if (!TextUtils.isEmpty(firstPinCodeString)) {
                mFirstPinCode = new PinCode(firstPinCodeString);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("extra_entered_first_pin_code", mFirstPinCode.getPin());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showTitleText(R.string.reenter_pin);
        setErrorVisibility(View.INVISIBLE);

        // When the fragment is recreated, the saved copy replaces the value taken from the
        // arguments in onCreate.
        restoreFirstPin(savedInstanceState);

        ViewUtilsKt.postDelayedUntilDetached(view, SetPinConfirmFragment.this::resetInputAfterDelay, 1000L);
    }

    protected void restoreFirstPin(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String firstPinCodeString = savedInstanceState.getString("extra_entered_first_pin_code");
            // Unlike onCreate, this does not check for an empty string before building the
            // PinCode.
            mFirstPinCode = new PinCode(firstPinCodeString);
        }
    }
}
