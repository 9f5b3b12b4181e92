/*
 * Clears one account's cached images and then deletes that account's rows from the image
 * parameters table, as a command run on the single executor named CACHE_IO. The constructor packs
 * the account string (passed in as path) and the cache wrapper into Param, and onExecute reads
 * both back through Param's static accessors.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import java.util.Objects;

import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveCacheCommand extends Command<RemoveCacheCommand.Param, CommandStatus> {

    private final Context context;

    /**
     * The path argument becomes Param's account. The result is preset to NOT_EXECUTED and stays so
     * until onExecute returns OK.
     */
    public RemoveCacheCommand(Context context, final String path, GlideDiskLruCacheWrapper cacheWrapper) {
        super(new Param(path, cacheWrapper));
        setResult(new CommandStatus.NOT_EXECUTED<>());
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("CACHE_IO");
    }

    private void deleteImageParameters() {
        ImageParametersProvider provider = ImageParametersTable.getProvider(context);
        // Deletes every row whose account column equals the account string. The account is bound
        // as a selection argument, not concatenated into the SQL text.
        provider.delete("account = ?", new String[]{Param.getAccount(getParams())});
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        // The cache is cleared before the table rows, and both use the same account string. If
        // clearCacheForAccount throws, the rows are left in place.
        Param.getCache(getParams()).clearCacheForAccount(Param.getAccount(getParams()));
        deleteImageParameters();
        // OK is returned only when both the cache clear and the row delete finish without
        // throwing.
        return new CommandStatus.OK<>();
    }

    /**
     * Equality and hash combine the account and the cache wrapper, so two commands for the same
     * account and the same wrapper compare equal.
     */
    public static class Param {

        private final String account;
        private final GlideDiskLruCacheWrapper cache;

        public Param(String account, GlideDiskLruCacheWrapper cache) {
            this.account = account;
            this.cache = cache;
        }

        static String getAccount(Param params) {
            return params.account;
        }

        static GlideDiskLruCacheWrapper getCache(Param params) {
            return params.cache;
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
            return Objects.equals(account, param.account) && Objects.equals(cache, param.cache);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, cache);
        }
    }
}
