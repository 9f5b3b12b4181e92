/*
 * Creates the authentication command for the "IMAP" auth type: a RefreshExternalToken for the
 * given login. The account type is chosen from the authenticator type that the credentials
 * delegate reports for the matching system account.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.serverapi.RefreshExternalToken;
import ru.pelraro.utils.Locator;

public class ImapAuthCommandCreator implements AuthCommandCreator {

    @Override
    public String getAuthType() {
        return "IMAP";
    }

    @Override
    public Command createAuthCmd(Context context, String account) {
        String authAccount;
        String accountType;
        // The system account is used only to ask the delegate for the authenticator type.
        Account systemAccount = new Account(account, "com.my.mail");
        CredentialsResolveDelegate credentialsResolveDelegate = ResolveDelegates.create(context);
        // Only the DEFAULT authenticator maps to "ru.pelraro". Any other type uses the OAuth2
        // direct-access type with the same login.
        if (credentialsResolveDelegate.getAuthenticatorType(systemAccount) == Authenticator.Type.DEFAULT) {
            authAccount = account;
            accountType = "ru.pelraro";
        } else {
            authAccount = account;
            accountType = "ru.pelraro.oauth2.direct_access";
        }
        // PlatformInfo and AccountManagerSettings are located through Locator from the given
        // context on every call.
        return new RefreshExternalToken(context, new RefreshExternalToken.Params(authAccount, accountType), Locator.from(context).locate(PlatformInfo.class), Locator.from(context).locate(AccountManagerSettings.class));
    }
}
