/*
 * Resolves IMAP credentials in two steps. SelectImapProviderCmd finds the provider for the login,
 * and only on success is a ResolveCredentialsCommand queued with that provider info. The group's
 * result is the provider step's status when that step fails, and otherwise the credentials step's
 * status.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ResolveCredentialsCommandGroup extends CallbackCommandGroup {

    private final String login;
    private final CredentialsResolveDelegate delegate;

    /**
     * Uses the default delegate from ResolveDelegates.create.
     */
    public ResolveCredentialsCommandGroup(Context context, String login) {
        this(login, ResolveDelegates.create(context));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectImapProviderCmd) {
            if (result instanceof CommandStatus.OK) {
                SerializableProviderInfo providerInfo = ((CommandStatus<SerializableProviderInfo>) result).getData();
                addCommand(new ResolveCredentialsCommand(login, delegate, providerInfo));
            } else {
                setResult(result);
            }
        } else if (command instanceof ResolveCredentialsCommand) {
            setResult(result);
        }
        return result;
    }

    public ResolveCredentialsCommandGroup(String login, CredentialsResolveDelegate delegate) {
        this.login = login;
        this.delegate = delegate;
        addCommand(new SelectImapProviderCmd(delegate, login));
    }
}
