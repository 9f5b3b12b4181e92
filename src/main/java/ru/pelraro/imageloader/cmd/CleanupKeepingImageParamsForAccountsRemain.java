/*
 * Deletes stored image-parameter rows whose account is not in the given list of account names, so
 * only rows of the listed accounts remain. onExecute turns the list into selection arguments and
 * pairs them with the matching "not in" clause from buildAccountPlaceholders, all on the single
 * "CACHE_IO" executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CleanupKeepingImageParamsForAccountsRemain extends Command<List<String>, Integer> {

    private final Context context;

    public CleanupKeepingImageParamsForAccountsRemain(Context context, List<String> params) {
        super(params);
        this.context = context;
    }

    /**
     * Builds one placeholder per account, e.g. three accounts give "account not in (?,?,?)"; an
     * empty list returns null, so delete gets a null selection together with an empty argument
     * array.
     */
    private String buildAccountPlaceholders() {
        if (getParams().size() > 0) {
            StringBuilder sb = new StringBuilder("account not in (?");
            for (int i = 1; i < getParams().size(); i++) {
                sb.append(",?");
            }
            sb.append(")");
            return sb.toString();
        }
        return null;
    }

    @Override
    protected Integer onExecute(ExecutorSelector mediator) {
        String[] selectionArgs = new String[getParams().size()];
        selectionArgs = getParams().toArray(selectionArgs);
        return ImageParametersTable.getProvider(context).delete(buildAccountPlaceholders(), selectionArgs);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("CACHE_IO");
    }
}
