package ru.pelraro.ui.auth;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.LoginFragmentSearcher;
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
        showFragment(new MailLoginScreenFragment(), false);
    }

    public void showDefaultSignin() {
        showFragment(new MailRuServiceChooserFragment(), false);
    }
}
