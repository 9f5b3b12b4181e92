/*
 * Prefills a registration form from registration params carried in the activity intent, optionally
 * starts safety verification, and saves the entered data when the user leaves unfinished. The form
 * is filled in onCreateView, right after the parent builds its views. onViewCreated then runs
 * verification only if the configuration flag is set. onPause schedules a return that carries the
 * current account data as MailRuRegisterParams, the same type fillFromRegisterParams looks for in
 * the intent.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.auth.AuthUtil;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.restoreauth.MailRuRegisterParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.util.SafetyVerifyManager;

/**
 * Registration fragment that fills the registration form from registration params passed
 * in the activity intent. Additionally it performs safety verification when enabled.
 */
public class RegistrationSafetyVerifyMailRuFragment extends RegistrationMailRuFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Verification starts only when the configuration flag is on, and only after the parent
        // has finished its own view setup.
        if (ConfigurationRepository.from(getContext()).getConfiguration().isSafetyVerificationEnabled()) {
            startSafetyVerification();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super.onCreateView, so the login, name and other form views it writes
        // into already exist.
        fillFromRegisterParams();
        return root;
    }

    private void startSafetyVerification() {
        SafetyVerifyManager.getInstance(getContext()).verify(getContext());
    }

    private void fillFromRegisterParams() {
        Activity activity = getActivity();
        if (activity != null) {
            // If there is no activity, or the intent holds any other kind of params, the form
            // keeps the parent's defaults.
            ReturnParams params = ReturnParams.fromIntent(activity.getIntent());
            if (params instanceof MailRuRegisterParams) {
                AccountData account = ((MailRuRegisterParams) params).getAccount();

                getLoginView().setText(account.getLogin());
                setSex(account.getSex());
                setBirthday(account.getDate());
                getSecondName().setText(account.getSurName());
                getFirstName().setText(account.getUserName());
                setDomain(account.getRegistrationDomain());
            }
        }
    }

    private void restoreSession(Context context) {
        boolean hasAppAccounts = AuthUtil.hasAppAccounts(context);
        SessionRestoreHelper restoreHelper = new SessionRestoreHelper(context);
        // The current form data and whether app accounts exist at pause time are packed into
        // params that restore this registration on return.
        restoreHelper.scheduleReturn(new MailRuRegisterParams(getAccountData(), hasAppAccounts));
    }

    @Override
    public void onPause() {
        super.onPause();
        // keep the entered registration data when leaving an unfinished registration
        if (!mRegistrationFinished) {
            // The fragment may already be detached with no context, in which case nothing is
            // scheduled.
            if (getContext() != null) {
                restoreSession(getContext());
            }
        }
    }
}
