/*
 * Chains two requests for an account verified through libverify. It first adds
 * RequestCookieUrlByLibverifyToken, built from the account's email, id, phone and code plus the
 * referer, app config name and sender. When that command ends OK with status code 200, its body is
 * used as a cookie URL for an added CookieRequestCommand. An OK result with any other status code
 * becomes an ERROR_WITH_STATUS_CODE result for the group. The cookie command's status, whatever it
 * is, is set as the group result.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.registration.ui.AccountData;

public class GetMpopTokenByLibverifyTokenCommandGroup extends CommandGroup {

    private MigrateToPostConfig mMigrateToPostConfig;
    private Context mContext;

    public GetMpopTokenByLibverifyTokenCommandGroup(@NotNull Context context,
                                                    @NotNull MigrateToPostConfig migrateToPostConfig,
                                                    @NotNull AccountData accountData,
                                                    @NotNull String referer,
                                                    @NotNull String appConfigName,
                                                    @Nullable String xMailFrom) {
        mContext = context;
        mMigrateToPostConfig = migrateToPostConfig;
        AccountInfo accountInfo = new AccountInfo(accountData.getEmail(), mContext);
        RequestCookieUrlByLibverifyToken.Params libverifyCmdParams = new RequestCookieUrlByLibverifyToken.Params(
                accountInfo,
                referer, appConfigName, accountData.getId(), accountData.getPhone(),
                accountData.getCode(), xMailFrom);
        // The first command's isSync flag comes from the global AuthenticatorConfig. The later
        // cookie command uses the config passed to this constructor.
        boolean isSync = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isCookieUrlByLibverifyTokenMigrated();
        RequestCookieUrlByLibverifyToken requestCookieUrlByLibverifyToken = new RequestCookieUrlByLibverifyToken(mContext, libverifyCmdParams, isSync);
        addCommand(requestCookieUrlByLibverifyToken);
    }

    @Nullable
    @Override
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        // Runs the command through the superclass and then inspects its status. The status is
        // returned unchanged in every branch.
        Object commandStatus = super.onExecuteCommand(command, selector);
        // A non-OK outcome of the first command neither sets a result here nor adds the cookie
        // command.
        if (command instanceof RequestCookieUrlByLibverifyToken && commandStatus instanceof CommandStatus.OK) {
            Object o = ((CommandStatus.OK) commandStatus).getData();
            RequestCookieUrlByLibverifyToken.Result result = (RequestCookieUrlByLibverifyToken.Result) o;
            // For example, a result with status 403 sets ERROR_WITH_STATUS_CODE(403) and no cookie
            // request follows. Status 200 passes the body on as the cookie URL.
            if (result.getStatusCode() == 200) {
                addCommand(new CookieRequestCommand(mContext, result.getBody(), mMigrateToPostConfig.isCookieRequestMigrated()));
            } else {
                //noinspection unchecked
                CommandStatus<?> error = new CommandStatus.ERROR_WITH_STATUS_CODE<>(result.getStatusCode());
                setResult(error);
            }
        } else if (command instanceof CookieRequestCommand) {
            //noinspection unchecked
            setResult(commandStatus);
        }
        //noinspection unchecked
        return commandStatus;
    }
}
