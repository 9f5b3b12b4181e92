/*
 * Runs a database shrink and then an account refresh as one composite command. It reports success
 * only when both steps succeed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.kit.result.tools.Result;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;

public class ShrinkDatabase extends CompositeCommand<Result<Unit, Unit>> {

    private final Context context;
    private final ShrinkDbCmd.Params params;

    public ShrinkDatabase(Context context, ShrinkDbCmd.Params params) {
        this.context = context;
        this.params = params;
    }

    private List loadAccounts(Context context) {
        return CommonDataManager.from(context).getAccountsFromDB();
    }

    @Override
    protected Result onExecuteCommands() {
        CommandStatus dbResult = executeCommand(new ShrinkDbCmd(context, params));
        boolean isOkResult = dbResult instanceof CommandStatus.OK;
        // The refresh runs whatever status the shrink returned: accounts are reloaded from the
        // database and handed to RefreshAccounts either way, and the two outcomes are combined
        // only afterwards.
        AsyncDbHandler.CommonResponse resultCommand = executeCommand(new RefreshAccounts(context, loadAccounts(context)));
        // Success needs a non-null, non-failed refresh response and an OK shrink status. For
        // example, an OK shrink followed by a failed refresh still yields failure.
        if (resultCommand != null && !resultCommand.isFailed()) {
            if (isOkResult) {
                return Result.success();
            }
        }
        return Result.failure();
    }

}
