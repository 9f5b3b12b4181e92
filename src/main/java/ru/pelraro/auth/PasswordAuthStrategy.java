package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.auth.request.HttpsAuthorizeLoginCommand;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The password sign-in of the app's own accounts (Type.DEFAULT): the login and the password of the
 * extras go to the auth host, the tokens or the session cookie of the answer into the result.
 */
public class PasswordAuthStrategy extends AuthStrategy {

    public PasswordAuthStrategy(Authenticator.AuthVisitor visitor) {
        super(visitor);
    }

    @Override
    public Bundle authenticate(Context context, MailAccount account, Bundle extras) {
        String password = Authenticator.getPassword(extras);
        // Without a password there is nothing to sign in with: the caller gets the login screen.
        if (TextUtils.isEmpty(password)) {
            Bundle result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, Authenticator.createLoginIntent(context.getPackageName())
                    .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
            return result;
        }
        boolean usePostParams = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isEnabled();
        return executeLogin(context, account, password, new HttpsAuthorizeLoginCommand(context,
                createHostProvider(context, extras), account.name, password, usePostParams));
    }

    @Override
    public void acceptVisitor(Command cmd, Bundle result) {
        visitor.visit((HttpsAuthorizeLoginCommand) cmd, result);
    }
}
