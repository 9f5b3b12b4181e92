/*
 * Runs the security-question confirmation of a sign-up. On first view creation it starts a code
 * sign-up with no SMS, using the child delegate on the child flow and the confirmation delegate
 * otherwise. The Confirm button then checks the typed answer, stores it as mAccountData's code and
 * sends the questionnaire confirmation. Sign-up results come back through SignupResultReceiver and
 * confirmation results through ConfirmResultReceiver. Both report failures through the base
 * fragment's error list.
 */
package ru.pelraro.registration.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.ui.childsignup.ChildSignUpDelegate;

/**
 * Confirms a registration without a phone: opening it signs the form's account up for its
 * registration token, then the answer to the check question goes into the account data as its code
 * and the questionnaire ("anketa") sign-up is sent.
 */
@AndroidEntryPoint
public class ConfirmationQuestionFragment extends Hilt_ConfirmationQuestionFragment implements SignupConfirmDelegate.ConfirmResultReceiver,
        SignUpDelegate.SignupResultReceiver {

    private EditText answerView;

    @Override
    protected String getAction() {
        return "confirm_question";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.my.mail.R.layout.reg_confirmation_question_auth, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here and read on every Confirm tap, so confirm only works once the view
        // exists.
        answerView = view.findViewById(R.id.code);
        view.findViewById(R.id.question_ok).setOnClickListener(v -> confirm());
        // Only on first creation, so recreating the screen from saved state does not start a
        // second sign-up request.
        if (savedInstanceState == null) {
            // A child's form (its parent chosen on the child tab) signs up with the parent's token.
            SignUpDelegate delegate = isChildRegFlow()
                    ? new ChildSignUpDelegate(Authenticator.getAccountManagerWrapper(requireContext()),
                    AuthenticatorConfig.getInstance().getMigrateToPostConfig(), requireContext(), this, mAccountData)
                    : new ConfirmationSignUpDelegate(requireContext(), this, mAccountData,
                    AuthenticatorConfig.getInstance().getMigrateToPostConfig());
            // false asks for no SMS: the code is the user's answer to the question instead.
            delegate.performCodeSignup(false);
        }
    }

    @Override
    public void onSignupOk(@NonNull String regToken, @NonNull String confirmBy) {
        // The delegate has put the token into the account data the confirmation sends.
    }

    @Override
    public void onSignupError(@NonNull List<? extends ErrorValue> errors) {
        // Copied into a new list because the delegate hands over List<? extends ErrorValue>, while
        // processErrors is given a List<ErrorValue> elsewhere.
        processErrors(new ArrayList<>(errors));
    }

    void confirm() {
        // Earlier messages are cleared first so only this attempt's errors are shown.
        removeErrors();
        String answer = answerView.getText().toString().trim();
        // Trimmed first, so an answer such as "   " becomes "" and shows the answer error without
        // sending anything.
        if (TextUtils.isEmpty(answer)) {
            addError(getString(R.string.reg_err_answer));
            showErrors();
            return;
        }
        // The confirmation delegate reads the answer from the account data, so it must be set
        // before the request starts.
        mAccountData.setCode(answer);
        startProgress();
        new SignupConfirmDelegateImpl(this, requireContext(),
                AuthenticatorConfig.getInstance().getMigrateToPostConfig(), getXmailFromParam())
                .onStartRegAnketaConfirm(mAccountData);
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult) {
        // Each result callback stops the progress that confirm started.
        stopProgress();
        onAccountRegistered(registrationResult, mAccountData, RegFlowAnalytics.PHONE);
    }

    @Override
    public void onRegistrationFail(@Nullable List<ErrorValue> errors) {
        stopProgress();
        processErrors(errors);
    }

    @Override
    public void onRegistrationFail(int errorMsg) {
        stopProgress();
        removeErrors();
        addError(getString(errorMsg));
        showErrors();
    }

    @Override
    protected void showResErrors(List<ErrorValue> errors) {
        removeErrors();
        for (ErrorValue error : errors) {
            // The text comes from the status alone: errors with REQUIRED and WEAK show those two
            // constants' texts, whatever else each ErrorValue carries.
            addError(getString(error.getErr().getErrorMsg()));
        }
        showErrors();
    }
}
