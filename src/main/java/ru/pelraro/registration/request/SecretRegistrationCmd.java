/*
 * Runs a two-step registration as a command group: a captcha check first, then a cookie request.
 * The constructor queues only the CheckCaptchaCmd. onExecuteCommand sees each finished command and
 * queues the CookieRequest once the captcha check succeeds. It turns the cookie request's
 * AuthorizeResult into the group's OK result. A retry-limit network error from any step becomes a
 * SERVER_UNAVAILABLE error. The captcha target comes from AuthenticatorConfig's shared config,
 * while the cookie target comes from the config passed in.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import java.util.Collections;

import javax.annotation.Nullable;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.util.log.Log;

public class SecretRegistrationCmd extends CommandGroup {

    private static final Log LOG = Log.getLog("SecretRegistrationCmd");

    private final Context mContext;
    private final MigrateToPostConfig mMigrateToPostConfig;

    public SecretRegistrationCmd(AccountData accountData, Context context, MigrateToPostConfig migrateToPostConfig, String captcha) {
        mContext = context;
        mMigrateToPostConfig = migrateToPostConfig;
        // The first step is queued here; the CookieRequest is added later, in onExecuteCommand,
        // and only after this command reports OK.
        addCommand(new CheckCaptchaCmd(context, accountData, AuthenticatorConfig.getInstance().getMigrateToPostConfig().getCaptchaTarget(), captcha));
    }

    @Nullable
    @Override
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        Object status = super.onExecuteCommand(command, selector);
        final AuthorizeResult result;
        // Retry-limit exhaustion is replaced by a one-element error list with an empty message, so
        // callers get a registration error type rather than a network status.
        if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            status = new CommandStatus.ERROR<>(Collections.singletonList(new ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, "")));
            setResult(status);
        } else if (status instanceof CommandStatus.OK && command instanceof CheckCaptchaCmd) {
            // The cast assumes the captcha command's OK data is a RegServerCookieRequest.Result;
            // any other payload type throws ClassCastException.
            RegServerCookieRequest.Result data = (RegServerCookieRequest.Result) ((CommandStatus.OK) status).getData();
            addCommand(new CookieRequest(mContext, data.getCookieUrl(), mMigrateToPostConfig.getCookieTarget()));
        } else if (command instanceof CookieRequest && status instanceof CommandStatus.OK) {
            // The payload is re-wrapped in a fresh OK so the result is typed as
            // OK<AuthorizeResult>.
            result = (AuthorizeResult) ((CommandStatus.OK) status).getData();
            setResult(new CommandStatus.OK<>(result));
        } else {
            setResult(status);
        }
        // The possibly replaced status is returned, so the group sees the mapped
        // SERVER_UNAVAILABLE error rather than the raw retry-limit status.
        return status;
    }
}
