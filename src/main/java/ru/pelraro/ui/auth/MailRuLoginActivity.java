package ru.pelraro.ui.auth;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.LoginFragmentSearcher;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.logic.experiment.LoginExperiment;

/**
 * The app's sign-in screen. Over the headless login fragment that BaseAuthActivity adds, it shows
 * either the list of mail services (the default) or, for the simple sign-in experiment group,
 * the login form straight away.
 */
@AndroidEntryPoint
public class MailRuLoginActivity extends Hilt_MailRuLoginActivity implements LoginFragmentSearcher {

    private final LoginExperiment loginExperiment = new LoginExperiment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager already holds the screen that was shown.
        if (savedInstanceState == null) {
            loginExperiment.startExperiment(this);
        }
    }

    @Override
    public Fragment findLoginFragment() {
        return getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
    }

    public void showExperimentalSignin() {
        Fragment fragment = new MailLoginScreenFragment();
        // The login form reads the add-account options the sign-in was started with.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
        showFragment(fragment, false);
    }

    /**
     * The app's headless login fragment: it checks a login against the known IMAP providers before
     * signing it in.
     */
    @Override
    protected MailLoginFragment createLoginFragment(String accountType, Bundle extraBundle) {
        return MailRuLoginFragment.newInstance(accountType, mIsImapSkipMailruOauth, mIsImapOnly, extraBundle);
    }

    public void showDefaultSignin() {
        showFragment(new MailRuServiceChooserFragment(), false);
    }
}
