package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import javax.inject.Inject;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;
import ru.pelraro.auth.restore.RestorePasswordFragment;
import ru.pelraro.auth.webview.MailCodeAuthFragment;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.ui.auth.GoogleAccountPickerFragment;
import ru.pelraro.ui.auth.MailLoginScreenFragment;
import ru.pelraro.ui.auth.MicrosoftLoginScreenFragment;
import ru.pelraro.registration.ui.AuthDelegate;

/**
 * The sign-in activity (action "ru.pelraro.auth.LOGIN", started by the account authenticator's
 * addAccount). It hosts the headless MailLoginFragment from BaseAuthActivity and shows the login
 * screens over it; on success the account's result goes back to the AccountManager caller.
 */
public class LoginActivity extends Hilt_LoginActivity<AuthDelegate> {

    public static final String ACTION_LOGIN = "ru.pelraro.auth.LOGIN";

    @Inject
    NewAuthSdkConfig newAuthSdkConfig;

    @Inject
    NewAuthorizationSdkConfig newAuthorizationSdkConfig;

    /**
     * The login intent for an account type of the given package; the account picker returns it
     * with the chosen account's extras.
     */
    public static Intent createPickedAccountIntent(String accountType, String packageName) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(packageName);
        intent.putExtra(Authenticator.KEY_ACCOUNT_TYPE_OPTION, accountType);
        return intent;
    }

    @NonNull
    @Override
    protected AuthDelegate createDelegate() {
        return new LoginAuthDelegate();
    }

    /**
     * Puts the fragment in place of the current login screen; with addToBackStack the back key
     * returns to the previous one.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds the fragment over the current screens, keeping the headless login fragment in place.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onMessageHandle(Message message) {
        message.accept(new LoginUIVisitor());
    }

    /**
     * The login screen of a mail service picked in the service chooser: the device's Google
     * accounts for Google, the address-only screen for Microsoft's services, the login form
     * otherwise; back returns to the chooser.
     */
    protected Fragment createLoginScreen(EmailServiceResources.MailServiceResources service) {
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        args.putString("EMAIL_SERVICE_TYPE", service.getService());
        args.putString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, getAuthDelegate().getAccountType());
        Fragment fragment;
        if (service == EmailServiceResources.MailServiceResources.GOOGLE) {
            fragment = new GoogleAccountPickerFragment();
        } else if (service.isMicrosoftDomain(this)) {
            fragment = new MicrosoftLoginScreenFragment();
        } else {
            fragment = new MailLoginScreenFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Besides authenticating, opens the screens the login screens ask for: a service's login form,
     * the one-time code page, an OAuth provider's sign-in and the password restore page.
     */
    protected class LoginUIVisitor extends AuthUIVisitor {

        @Override
        public void onStartLoginScreen(Message message) {
            Object service = message.getPayload();
            showFragment(createLoginScreen(service instanceof EmailServiceResources.MailServiceResources
                    ? (EmailServiceResources.MailServiceResources) service
                    : EmailServiceResources.MailServiceResources.OTHER), true);
        }

        @Override
        public void onStartCodeAuth(Message message) {
            showFragment(MailCodeAuthFragment.newInstance(message.getBundle()), true);
        }

        @Override
        public void onStartGoogleAuth(Message message) {
            showFragment(NativeGoogleSignInFragment.newInstance(message.getBundle()), true);
        }

        @Override
        public void onStartOutlookAuth(Message message) {
            showOAuthScreen(message.getBundle(), Authenticator.Type.OUTLOOK_OAUTH);
        }

        @Override
        public void onStartYahooAuth(Message message) {
            showOAuthScreen(message.getBundle(), Authenticator.Type.YAHOO_OAUTH);
        }

        @Override
        public void onStartYandexAuth(Message message) {
            showOAuthScreen(message.getBundle(), Authenticator.Type.YANDEX_OAUTH);
        }

        private void showOAuthScreen(Bundle oauthParams, Authenticator.Type type) {
            Bundle params = oauthParams == null ? new Bundle() : new Bundle(oauthParams);
            params.putString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, type.toString());
            showFragment(OAuthAccessTokenFragment.newInstance(params), true);
        }

        @Override
        public void onStartRestorePassword(Message message) {
            RestorePasswordFragment fragment = new RestorePasswordFragment();
            fragment.setArguments(message.getBundle());
            showFragment(fragment, true);
        }
    }

    /**
     * The delegate of the plain sign-in: the app's account type, the intent's extras as login
     * parameters, and the result handed back to the caller when the account is signed in or
     * picked.
     */
    public static class LoginAuthDelegate implements AuthDelegate<BaseAuthActivity>, Parcelable {

        private Bundle result;

        public LoginAuthDelegate() {
        }

        protected LoginAuthDelegate(Parcel in) {
            result = in.readBundle(getClass().getClassLoader());
        }

        @Override
        public String getAccountType() {
            return "com.my.mail";
        }

        @Override
        public Bundle getExtraAuthParameters(BaseAuthActivity activity) {
            Bundle extras = activity.getIntent().getExtras();
            return extras == null ? new Bundle() : new Bundle(extras);
        }

        @Override
        public Bundle getResult() {
            return result;
        }

        @Override
        public void setResult(Bundle result) {
            this.result = result;
        }

        @Override
        public void onAuthSucceeded(BaseAuthActivity activity, Bundle result) {
            this.result = result;
            if (result != null) {
                // The IMAP check's result names the account but not its type, which the caller of addAccount reads.
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
            }
            BaseAuthDelegate.saveAuthResult(activity, result);
            Intent data = new Intent();
            if (result != null) {
                data.putExtras(result);
            }
            data.putExtra(BaseAuthActivity.AUTHORIZATION_RESULT_KEY, result);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }

        @Override
        public void goToAccount(String account, BaseAuthActivity activity) {
            Bundle accountResult = new Bundle();
            accountResult.putString(AccountManager.KEY_ACCOUNT_NAME, account);
            accountResult.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
            onAuthSucceeded(activity, accountResult);
        }

        @Override
        public void switchToAccount(String account, BaseAuthActivity activity) {
            goToAccount(account, activity);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(result);
        }

        public static final Creator<LoginAuthDelegate> CREATOR = new Creator<LoginAuthDelegate>() {
            @Override
            public LoginAuthDelegate createFromParcel(Parcel in) {
                return new LoginAuthDelegate(in);
            }

            @Override
            public LoginAuthDelegate[] newArray(int size) {
                return new LoginAuthDelegate[size];
            }
        };
    }
}
