/*
 * Turns a login and provider details into IMAP credentials. The account's authenticator type
 * decides between OAuth and password login, the delegate supplies the token that serves as the
 * password, and one IMAP and one SMTP endpoint are chosen. Any step that throws
 * CredentialsInitException turns the result into a NO_AUTH status carrying the login and an
 * ImapAuthCommandCreator, not an error status.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

class ResolveCredentialsCommand extends Command<String, CommandStatus<ImapCredentials>>
        implements CommandWithAuthorization {

    private final CredentialsResolveDelegate delegate;
    private final ProviderInfo providerInfo;

    public ResolveCredentialsCommand(String params,
                                     CredentialsResolveDelegate delegate,
                                     ProviderInfo providerInfo) {
        super(params);
        this.delegate = delegate;
        this.providerInfo = providerInfo;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        try {
            Account account = createAccount();
            boolean isOAuth = isOAuthAccount(account);
            ImapCredentials credentials = ImapCredentials.build().withLogin(getParams())
                    .withPassword(getPassword(account, isOAuth))
                    .withImapEndpoint(selectEndpoint(providerInfo.getImapEndpoints(), isOAuth))
                    .withSmtpEndpoint(selectEndpoint(providerInfo.getSmtpEndpoints(), isOAuth))
                    .create();
            return new CommandStatus.OK(credentials);
        } catch (CredentialsInitException e) {
            // Every rejection ends here: an unsupported authenticator type, a missing token, or an
            // endpoint mechanism that does not fit the login kind.
            return new NetworkCommandStatus.NO_AUTH(new NoAuthInfo(getParams(), getAuthCommandCreator(), null));
        }
    }

    public AuthCommandCreator getAuthCommandCreator() {
        return new ImapAuthCommandCreator();
    }

    @Override
    public void authorize() {
    }

    /**
     * DEFAULT means password login and the four OAuth types mean OAuth; any other type is
     * rejected.
     */
    private boolean isOAuthAccount(Account account) throws CredentialsInitException {
        Authenticator.Type authenticatorType = delegate.getAuthenticatorType(account);
        switch (authenticatorType) {
            case DEFAULT:
                return false;
            case OAUTH:
            case YANDEX_OAUTH:
            case YAHOO_OAUTH:
            case OUTLOOK_OAUTH:
                return true;
            default:
                throw new CredentialsInitException("Account type " + authenticatorType + " not supported for IMAP login");
        }
    }

    private Account createAccount() {
        return new Account(getParams(), "com.my.mail");
    }

    /**
     * A null token is reported to the delegate as bad authorization before the method fails.
     */
    private String getPassword(Account account, boolean isOAuth) throws CredentialsInitException {
        String authToken = delegate.getAuthToken(account, isOAuth);
        if (authToken == null) {
            delegate.notifyBadAuthorization(account);
            throw new CredentialsInitException("Password not found for " + getParams());
        }
        return authToken;
    }

    /**
     * Takes the first SSL endpoint and requires its mechanism to fit the login kind. Without an
     * SSL endpoint, the first endpoint is used unchecked. An empty list makes get(0) throw
     * IndexOutOfBoundsException, which onExecute does not catch.
     */
    private Endpoint selectEndpoint(List<Endpoint> endpoints, boolean isOAuth) throws CredentialsInitException {
        for (Endpoint endpoint : endpoints) {
            if (endpoint.getAuth() == Endpoint.Auth.SSL) {
                checkAuthMechanism(endpoint.getAuthMechanism(), isOAuth);
                return endpoint;
            }
        }

        return endpoints.get(0);
    }

    /**
     * PLAIN and ATOKEN are allowed only for password logins, and XOAUTH2 only for OAuth; other
     * mechanisms are rejected. For example, an OAuth account whose SSL endpoint says PLAIN fails
     * with CredentialsInitException.
     */
    private void checkAuthMechanism(Endpoint.AuthMechanism authMechanism, boolean usesOAuth) throws CredentialsInitException {
        switch (authMechanism) {
            case ATOKEN:
            case PLAIN:
                if (usesOAuth) {
                    throw new CredentialsInitException("authMechanism is " + authMechanism + " but should use XOAUTH2");
                }
                break;
            case XOAUTH2:
                if (!usesOAuth) {
                    throw new CredentialsInitException("authMechanism is " + authMechanism + " but should use PLAIN or ATOKEN");
                }
                break;
            default:
                throw new CredentialsInitException("unknown authMechanism " + authMechanism + ", need to add appropriate case");
        }
    }

    static class CredentialsInitException extends Exception {
        private static final long serialVersionUID = 7593781105084748308L;

        public CredentialsInitException(String msg) {
            super(msg);
        }

        public CredentialsInitException(Throwable t) {
            super(t);
        }
    }
}
