/*
 * Checks access for the current mailbox and throws AuthAccessException when the profile is
 * missing, invalid, or marked unauthorized in the account manager's user data. An invalid profile
 * is let through only while IMAP reactivation is in progress and the configuration enables the
 * workaround.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

public class AuthAccess extends ContextualAccess {

    private static final Log log = Log.getLog("AuthAccess");
    private AccountManagerWrapper accountManager;
    private ImapActivationStateProvider imapActivationStateProvider;

    private ConfigurationRepository configurationRepository;

    /**
     * Takes the IMAP activation state provider and the configuration repository from the context.
     */
    public AuthAccess(Context context, MailboxContext mailboxContext) {
        this(context, mailboxContext, CommonDataManager.from(context).getImapActivationStateProvider(),
                ConfigurationRepository.from(context));
    }

    public AuthAccess(Context context, MailboxContext mailboxContext, ImapActivationStateProvider imapActivationStateProvider,
            ConfigurationRepository configurationRepository) {
        super(mailboxContext);
        accountManager = Authenticator.getAccountManagerWrapper(context);
        this.imapActivationStateProvider = imapActivationStateProvider;
        this.configurationRepository = configurationRepository;
    }

    private boolean isImapAuthWorkaroundEnabled() {
        return configurationRepository.getConfiguration().isImapAuthAccessWorkaroundEnabled();
    }

    public void checkAccess() throws AccessibilityException {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile == null) {
            throw new AuthAccessException("profile is null");
        } else if (!MailboxProfileUtils.isValid(profile, accountManager)) {
            // Throws unless reactivation is running and the workaround flag is on; only when both
            // hold is the failure logged and skipped.
            if (!imapActivationStateProvider.isImapReactivationInProgress() || !isImapAuthWorkaroundEnabled()) {
                throw new AuthAccessException("profile invalid: login " + profile.getLogin(), profile.getLogin());
            }
            log.w("Skip auth access check due to imap reactivation");
        } else {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            // A valid profile can still be flagged as unauthorized: when the key_unauthorized user
            // data equals value_unauthorized, the check fails and the exception carries the login.
            if ("value_unauthorized".equals(accountManager.getUserData(account, "key_unauthorized"))) {
                throw new AuthAccessException("profile " + profile.getLogin() + " is unauthorized",profile.getLogin());
            }
        }

    }

    /**
     * Holds the failing login when it is known; for the missing-profile case it is null.
     */
    public static class AuthAccessException extends  AccessibilityException {

        @Nullable
        private final String mLogin;
        private static final long serialVersionUID = 5862038210848064675L;

        public AuthAccessException(String detailMessage) {
            super(detailMessage);
            mLogin = null;
        }

        public AuthAccessException(String detailMessage,String login) {
            super(detailMessage);
            mLogin = login;
        }

        @Nullable
        public String getLogin() {
            return mLogin;
        }
    }
}
