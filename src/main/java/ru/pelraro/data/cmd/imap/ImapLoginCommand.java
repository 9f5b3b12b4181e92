/*
 * Connects an IMAPStore with the IMAP credentials and returns it as the command result, creating
 * the store from the IMAP session factory when none is supplied. performRequest rejects an empty
 * password, tries to connect up to five times with a 500 ms pause after each non-authentication
 * messaging error, and then gives up with a MessagingException. An authentication failure raises
 * the private unchecked LoginFailedException, which onExecute turns into a NO_AUTH status carrying
 * the login, password and an ImapAuthCommandCreator. On a successful connect the delegate removes
 * the stored credentials for the login's account.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.text.TextUtils;

import com.sun.mail.imap.IMAPStore;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.util.log.Log;

class ImapLoginCommand extends ImapCommand<ImapCredentials, IMAPStore> {

    /**
     * Unchecked so it can leave performRequest and reach onExecute; the no-argument form is used
     * for an empty password.
     */
    private static class LoginFailedException extends RuntimeException {
        private static final long serialVersionUID = 2480605357299778145L;

        public LoginFailedException() {
        }

        public LoginFailedException(Exception cause) {
            super(cause.getMessage(), cause);
        }
    }

    private static final Log log = Log.getLog("ImapCommand");
    private final CredentialsResolveDelegate credentialsResolveDelegate;
    private final ImapActivationStateProvider activationStateProvider;

    /**
     * Without a store: performRequest creates one.
     */
    public ImapLoginCommand(ImapCredentials params, CredentialsResolveDelegate credentialsResolveDelegate, ImapActivationStateProvider activationStateProvider) {
        super(params, null);
        this.credentialsResolveDelegate = credentialsResolveDelegate;
        this.activationStateProvider = activationStateProvider;
        log.v("Creating new login without store");
    }

    /**
     * With an existing store: performRequest reconnects it if it is not already connected.
     */
    public ImapLoginCommand(ImapCredentials params, CredentialsResolveDelegate credentialsResolveDelegate, IMAPStore store, ImapActivationStateProvider activationStateProvider) {
        super(params, store);
        this.credentialsResolveDelegate = credentialsResolveDelegate;
        this.activationStateProvider = activationStateProvider;
        log.v("Creating new login with store " + store);
    }

    /**
     * An interrupt during the pause becomes CancelledException, which ends the retries.
     */
    private void waitBeforeRetry(int timeInMillis) throws CancelledException {
        try {
            Thread.sleep(timeInMillis);
        } catch (InterruptedException e) {
            throw new CancelledException();
        }
    }


    @Override
    protected boolean isStoreConnected() {
        return true;
    }

    @Override
    protected IMAPStore performRequest(IMAPStore store) throws MessagingException, CancelledException {
        int retriesCount = 5;
        if (TextUtils.isEmpty(getParams().getPassword())) {
            throw new LoginFailedException();
        }
        if (store == null) {
            log.v("Creating new store");
            store = (IMAPStore) SessionFactory.IMAP.create(getParams()).getStore(SessionFactory.IMAP.getTransportName(getParams()));
        } else {
            log.v("Trying to reconnect existing store");
        }
        String login = getParams().getLogin();
        // A store that is already connected skips the loop and is returned below; otherwise
        // attempts run for i = 0 to 4.
        for (int i = 0; !store.isConnected() && i < retriesCount; i++) {
            try {
                log.i("Trying to connect. Attempt #" + i);
                store.connect(getParams().getImapEndpoint().getHost(), getParams().getImapEndpoint().getPort(), login, getParams().getPassword());
                Account account = new Account(login, "com.my.mail");
                credentialsResolveDelegate.removeCredentials(account);
                return store;
            } catch (AuthenticationFailedException e) {
                log.e("Connection failed to " + getParams().getImapEndpoint() + " with auth error", e);
                activationStateProvider.onImapReactivationStarted();
                throw new LoginFailedException(e);
            } catch (MessagingException e) {
                log.w("Connection failed with messaging error. Suppressing error and waiting.");
                waitBeforeRetry(500);
            }
        }
        if (store.isConnected()) {
            return store;
        }
        throw new MessagingException("Could not login to " + getParams().getImapEndpoint().getHost());
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        try {
            // LoginFailedException, being unchecked, propagates out of super.onExecute and is
            // caught here.
            return super.onExecute(selector);
        } catch (LoginFailedException ex) {
            final String email = getParams().getLogin();
            final String password = getParams().getPassword();
            NoAuthInfo noAuthInfo = new NoAuthInfo(email, new ImapAuthCommandCreator(), password);
            return new NetworkCommandStatus.NO_AUTH<>(noAuthInfo);
        }
    }
}
