/*
 * Confirms a phone registration code and then loads the session cookie. The group starts with
 * RegConfirmCmd alone. When that command succeeds, onExecuteCommand appends a CookieRequest built
 * from the cookie URL it returned. Each command's outcome becomes the group result, so the last
 * one run decides it.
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
import ru.pelraro.util.log.Log;

public class RegistrationByPhoneCmd extends CommandGroup {

    private final Context mContext;
    private final MigrateToPostConfig mMigrateToPostConfig;
    private static final Log LOG = Log.getLog("RegistrationByPhoneCmd");

    public RegistrationByPhoneCmd(Context context, AccountData account, String code, MigrateToPostConfig migrateToPostConfig) {
        mContext = context;
        mMigrateToPostConfig = migrateToPostConfig;
        // Only the confirm step is added here; the cookie step depends on its result.
        addCommand(new RegConfirmCmd(context, account, code));
    }

    @Override
    @Nullable
    protected Object onExecuteCommand(Command<?, ?> cmd, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(cmd, executorSelector);
        // An exhausted retry count is shown to the UI as a SERVER_UNAVAILABLE error with an empty
        // key, in the same list form checkValues produces.
        if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            result = new CommandStatus.ERROR<>(Collections.singletonList(new ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, "")));
        } else if (result instanceof CommandStatus.OK && cmd instanceof RegConfirmCmd) {
            // The cast relies on RegConfirmCmd succeeding with a RegServerCookieRequest.Result as
            // its data.
            RegServerCookieRequest.Result res = ((CommandStatus.OK<RegServerCookieRequest.Result>) result).getData();
            addCommand(new CookieRequest(mContext, res.getCookieUrl(), mMigrateToPostConfig.getPostConfig()));
        }
        // Set on every command, so a failing CookieRequest replaces the confirm step's OK.
        setResult(result);
        return result;
    }
}
