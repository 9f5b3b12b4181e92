/*
 * Looks up stored provider settings for a login. The login given to the constructor becomes the
 * command parameter, and onExecute wraps it in an Android Account of a fixed type, then asks the
 * credentials delegate for provider info. A found value comes back inside an OK status and a null
 * one as the IMAP_NOT_FOUND error. The command asks the selector for the single executor named
 * "IPC".
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SelectImapProviderCmd extends Command<String, CommandStatus<SerializableProviderInfo>>{

    public static class IMAP_NOT_FOUND extends CommandStatus.ERROR<SerializableProviderInfo> {}

    private final CredentialsResolveDelegate credentialsDelegate;

    public SelectImapProviderCmd(CredentialsResolveDelegate credentialsDelegate, String login) {
        super(login);
        this.credentialsDelegate = credentialsDelegate;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) throws InterruptedException, JSONException {
        Account account = new Account(getParams(), "com.my.mail");
        SerializableProviderInfo providerInfo = credentialsDelegate.getProviderInfo(account);
        if (providerInfo != null) {
            return new CommandStatus.OK<>(providerInfo);
        }
        return new IMAP_NOT_FOUND();
    }
}
