/*
 * Deletes the image parameters row that matches one ImageParameters entry by its disk cache key
 * and account, and runs on the CACHE_IO single executor. onExecute calls deleteParameters, which
 * pairs the selection from buildSelection with the arguments from getDeleteArgs. Both test the
 * account with TextUtils.isEmpty, so the count of placeholders always matches the count of
 * arguments.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveImageParametersCommand extends Command<RemoveImageParametersCommand.Param, CommandStatus> {

    private final Context context;

    public RemoveImageParametersCommand(Context context, Param params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("CACHE_IO");
    }

    /**
     * The key always comes first, matching the _id placeholder, and the account is appended only
     * when it is non-empty. Example: account "a" gives [key, "a"]; a null or empty account gives
     * [key] alone.
     */
    private String[] getDeleteArgs() {
        List<String> args = new ArrayList<>();
        args.add(getParams().getParameters().getDiskLruCacheKey());
        if (!TextUtils.isEmpty(getParams().getAccount())) {
            args.add(getParams().getAccount());
        }
        return args.toArray(new String[0]);
    }

    private void deleteParameters() {
        ImageParametersProvider provider = ImageParametersTable.getProvider(context);
        provider.delete(buildSelection(), getDeleteArgs());
    }

    /**
     * Yields "_id=? AND account=?" for a non-empty account, or "_id=? AND account IS NULL" for a
     * null or empty one. An empty-string account therefore matches rows whose account is NULL, not
     * rows that store an empty string.
     */
    protected String buildSelection() {
        return new StringBuilder()
                .append("_id")
                .append("=?")
                .append(" AND ")
                .append("account")
                .append(TextUtils.isEmpty(getParams().getAccount()) ? " IS NULL" : "=?")
                .toString();
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        deleteParameters();
        return new CommandStatus.OK<>();
    }

    /**
     * Equality and hash rest solely on the wrapped ImageParameters.
     */
    public static class Param {

        private final ImageParameters parameters;

        public Param(ImageParameters parameters) {
            this.parameters = parameters;
        }

        public String getAccount() {
            return parameters.getAccount();
        }

        public ImageParameters getParameters() {
            return parameters;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Param param = (Param) o;
            return Objects.equals(parameters, param.parameters);
        }

        @Override
        public int hashCode() {
            return Objects.hash(parameters);
        }
    }
}
