/*
 * Runs a registration check with a cookie, then follows up with a cookie request, as a command
 * group. The constructor queues RegCheckCmd. onExecuteCommand maps retry-limit errors to
 * SERVER_UNAVAILABLE and queues a CookieRequest when the check succeeds. setResult runs after
 * every command, so the group's final result is whatever status the last finished command
 * produced.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import java.util.Collections;

import javax.annotation.Nullable;

import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;

public class SignUpWithCookie extends CommandGroup {

    private final Context mContext;
    private final MigrateToPostConfig mMigrateToPostConfig;

    public SignUpWithCookie(Context context, AccountData accountData, String cookie, MigrateToPostConfig migrateToPostConfig, String captcha) {
        mContext = context;
        mMigrateToPostConfig = migrateToPostConfig;
        // Both the check target and the later cookie target come from the same migrateToPostConfig
        // passed in.
        addCommand(new RegCheckCmd(context, accountData, cookie, migrateToPostConfig.getRegCheckTarget(), captcha));
    }

    @Nullable
    @Override
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        Object status = super.onExecuteCommand(command, selector);
        if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            status = new CommandStatus.ERROR<>(Collections.singletonList(new ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, "")));
        } else if (status instanceof CommandStatus.OK && command instanceof RegCheckCmd) {
            // The cast assumes RegCheckCmd's OK data is a RegServerCookieRequest.Result, whose
            // cookie URL drives the follow-up request.
            RegServerCookieRequest.Result data = (RegServerCookieRequest.Result) ((CommandStatus.OK) status).getData();
            addCommand(new CookieRequest(mContext, data.getCookieUrl(), mMigrateToPostConfig.getCookieTarget()));
        }
        // Called after every branch: the RegCheckCmd OK set here is later overwritten by the
        // CookieRequest's status, which is stored as-is.
        setResult(status);
        return status;
    }
}
