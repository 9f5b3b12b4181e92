package ru.pelraro.registration.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.LoginActivity;

/**
 * The last step of a registration (action_confirm_registration, started for result by the
 * registration form): shows the phone code screen, or the check question when the intent asks for
 * it or the user switches to it. A confirmed registration signs the new account in and the result
 * goes back to the form; errors that only the form can mend send the user back there.
 */
@AndroidEntryPoint
public class ConfirmationActivity extends Hilt_ConfirmationActivity implements RegChooserResultReceiver {

    public static final String EXTRA_CONFIRM_BY_QUESTION = "confirm_by_question";
    public static final String EXTRA_ERRORS = "reg_errors";
    /** Read by the registration form when the confirmation comes back cancelled. */
    public static final String EXTRA_ACTION = "confirmation_action";

    @NonNull
    @Override
    protected AuthDelegate createDelegate() {
        return new LoginActivity.LoginAuthDelegate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra(EXTRA_CONFIRM_BY_QUESTION, false)) {
                showFragment(new ConfirmationQuestionFragment(), false);
            } else {
                showFragment(new ConfirmationCodeFragment(), false);
            }
        }
    }

    void showQuestionFragment() {
        showFragment(new ConfirmationQuestionFragment(), true);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onChooseQuestionError(List<ErrorValue> errors, AccountData accountData, String action) {
        android.content.Intent data = new android.content.Intent();
        data.putExtra(EXTRA_ERRORS, new java.util.ArrayList<>(errors));
        data.putExtra("account_data", accountData);
        data.putExtra(EXTRA_ACTION, action);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onSwitchToConfirmPhoneFragment() {
        showFragment(new ConfirmationCodeFragment(), true);
    }
}
