/*
 * Reads the typed code, rejects an empty one with an inline error, stores it in the account data
 * and hands the sign-up to a new confirm delegate while progress shows. Results come back through
 * the receiver callbacks, each of which stops progress first and then either passes the registered
 * account on with the phone flow or shows errors. The switch to the check question appears only
 * when the layout has that view and the host is ConfirmationActivity.
 */
package ru.pelraro.registration.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.registration.RegFlowAnalytics;

/**
 * Confirms a registration by the code sent to the phone: the code goes into the account data and
 * the sign-up is finished with the phone verification token of the activity's intent.
 */
@AndroidEntryPoint
public class ConfirmationCodeFragment extends Hilt_ConfirmationCodeFragment implements SignupConfirmDelegate.ConfirmResultReceiver {

    /**
     * Both extras are read from the hosting activity's intent, not from the fragment arguments.
     */
    public static final String EXTRA_LIBVERIFY_TOKEN = "libverify_token";
    public static final String EXTRA_VERIFY_METHOD = "verify_method";

    private EditText codeView;

    @Override
    protected String getAction() {
        return "confirm_code";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.my.mail.R.layout.reg_confirmation_code_auth, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeView = view.findViewById(R.id.code);
        view.findViewById(R.id.confirm_next).setOnClickListener(v -> confirm());
        View switchToQuestion = view.findViewById(R.id.confirmation_switch_to_question);
        // Layouts without the switch view simply offer no switch.
        if (switchToQuestion != null) {
            switchToQuestion.setOnClickListener(v -> {
                // Also false when the fragment is detached and getActivity is null.
                if (getActivity() instanceof ConfirmationActivity) {
                    ((ConfirmationActivity) getActivity()).showQuestionFragment();
                }
            });
        }
    }

    void confirm() {
        // Clears errors of an earlier attempt before checking again.
        removeErrors();
        // Trimmed, so " 1234 " sends 1234 and a blank entry counts as empty.
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            addError(getString(R.string.reg_err_code));
            showErrors();
            return;
        }
        // Set before the delegate reads the account data.
        mAccountData.setCode(code);
        Intent intent = requireActivity().getIntent();
        String token = intent.getStringExtra(EXTRA_LIBVERIFY_TOKEN);
        String method = intent.getStringExtra(EXTRA_VERIFY_METHOD);
        startProgress();
        // A missing token becomes an empty string and a missing method becomes "sms".
        createDelegate().onStartRegVerifyConfirm(mAccountData, token == null ? "" : token, method == null ? "sms" : method);
    }

    /**
     * A new delegate per confirm, built with the POST migration config and the sender marker of
     * this fragment.
     */
    private SignupConfirmDelegate createDelegate() {
        return new SignupConfirmDelegateImpl(this, requireContext(),
                AuthenticatorConfig.getInstance().getMigrateToPostConfig(), getXmailFromParam());
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult) {
        stopProgress();
        onAccountRegistered(registrationResult, mAccountData, RegFlowAnalytics.PHONE);
    }

    @Override
    public void onRegistrationFail(@Nullable List<ErrorValue> errors) {
        stopProgress();
        processErrors(errors);
    }

    /**
     * errorMsg is a string resource id, shown as the only error.
     */
    @Override
    public void onRegistrationFail(int errorMsg) {
        stopProgress();
        removeErrors();
        addError(getString(errorMsg));
        showErrors();
    }

    /**
     * Replaces any shown errors with the message resource of each error, in list order.
     */
    @Override
    protected void showResErrors(List<ErrorValue> errors) {
        removeErrors();
        for (ErrorValue error : errors) {
            addError(getString(error.getErr().getErrorMsg()));
        }
        showErrors();
    }
}
