package ru.pelraro.auth.webview;

import android.os.Bundle;

/**
 * The second factor of a mail account's sign-in, shown as the server's web page. Not a Hilt
 * fragment: the app's wrapper (MailSecondStepWrappedFragment) only delays the WebView until the
 * WebView engine is loaded.
 */
public class MailSecondStepFragment extends BaseSecondStepAuthFragment {

    public static Bundle createArguments(String login, String password, String url, String accountType) {
        Bundle args = new Bundle();
        args.putString(android.accounts.AccountManager.KEY_ACCOUNT_NAME, login);
        args.putString(android.accounts.AccountManager.KEY_PASSWORD, password);
        args.putString(EXTRA_URL, url);
        args.putString(ru.pelraro.auth.Authenticator.KEY_ACCOUNT_TYPE_OPTION, accountType);
        return args;
    }
}
