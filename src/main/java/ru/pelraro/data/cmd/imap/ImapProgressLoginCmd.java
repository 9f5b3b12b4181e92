/*
 * Checks login in steps: once ResolveCredentialsCommand succeeds, an ImapLoginCommand is queued
 * with the resolved credentials. Results map to check_result_ok, check_result_invalid_credentials
 * when credentials fail to resolve or the login answers NO_AUTH, and check_result_error for any
 * other login failure. Extra commands are passed to the parent.
 */
package ru.pelraro.data.cmd.imap;

import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;

public class ImapProgressLoginCmd extends ProgressLoginCmd {
    private final ImapActivationStateProvider activationStateProvider;
    private final CredentialsResolveDelegate credentialsDelegate;

    public ImapProgressLoginCmd(CredentialsResolveDelegate credentialsDelegate, ImapActivationStateProvider activationStateProvider, Command... additionalCommands) {
        super(additionalCommands);
        this.credentialsDelegate = credentialsDelegate;
        this.activationStateProvider = activationStateProvider;
    }

    protected Object onExecuteCommand(Command cmd, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(cmd, selector);
        if(cmd instanceof ResolveCredentialsCommand) {
            if(result instanceof CommandStatus.OK) {
                ResolveCredentialsCommand credentialsCmd = (ResolveCredentialsCommand)cmd;
                // The resolved credentials are read from the finished command itself, not from the
                // returned result.
                ImapLoginCommand login = new ImapLoginCommand(credentialsCmd.getResult().getData(), credentialsDelegate, activationStateProvider);
                addCommand(login);
            } else {
                setResult(new CommandStatus.ERROR("check_result_invalid_credentials"));
            }
        } else
        if(cmd instanceof ImapLoginCommand)
            if(result instanceof CommandStatus.OK)
                setResult(new CommandStatus.OK("check_result_ok"));
            else
            if(result instanceof NetworkCommandStatus.NO_AUTH)
                setResult(new CommandStatus.ERROR("check_result_invalid_credentials"));
            else
                setResult(new CommandStatus.ERROR("check_result_error"));
        // The sub-command's result is returned unchanged; the group's outcome is set through
        // setResult.
        return result;
    }
}
