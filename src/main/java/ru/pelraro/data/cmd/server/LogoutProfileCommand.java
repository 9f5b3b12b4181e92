package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Log;

public class LogoutProfileCommand extends LogoutRequestCommand {

    private static final Log LOG = Log.getLog("LogoutProfileCommand");

    public LogoutProfileCommand(Context context, MailboxProfile profile, boolean isServerDeletionEnabled) {
        // Looks up the stored token for the profile's login, with account type "com.my.mail" and
        // token type "ru.pelraro".
        super(context, new Params(Authenticator.getAccountManagerWrapper(
                context.getApplicationContext()).peekAuthToken(new Account(profile.getLogin(),
                "com.my.mail"), "ru.pelraro")), isServerDeletionEnabled);
    }
}
