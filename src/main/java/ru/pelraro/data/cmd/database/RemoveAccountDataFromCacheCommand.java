/*
 * Purges one account's entries from the shared DoubledObjectCache. While it holds the cache lock,
 * it runs removeIf on five entity types in turn: folders, messages, thread representations,
 * threads and filters. Each condition matches on the account name taken from the command params.
 * The work runs on the DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class RemoveAccountDataFromCacheCommand extends Command<String, Void> {

    private static Log log = Log.getLog("RemoveAccountDataFromCacheCommand");
    private final DoubledObjectCache cache;

    public RemoveAccountDataFromCacheCommand(DoubledObjectCache cache, String accountName) {
        super(accountName);
        this.cache = cache;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        // equals is called on this value, so the account name must be non-null.
        final String accountName = getParams();
        // One lock spans all five removals rather than each removal separately.
        this.cache.lock();
        this.cache.removeIf(MailBoxFolder.class, new DoubledObjectCache.CacheRemoveCondition<MailBoxFolder>() {
            @Override
            public boolean matches(MailBoxFolder mailBoxFolder) {
                return accountName.equals(mailBoxFolder.getAccountName());
            }
        });
        this.cache.removeIf(MailMessage.class, new DoubledObjectCache.CacheRemoveCondition<MailMessage>() {
            @Override
            public boolean matches(MailMessage mailMessage) {
                return accountName.equals(mailMessage.getAccountName());
            }
        });
        this.cache.removeIf(MailThreadRepresentation.class, new DoubledObjectCache.CacheRemoveCondition<MailThreadRepresentation>() {
            @Override
            public boolean matches(MailThreadRepresentation mailThread) {
                // Representations carry no account of their own and are matched through their
                // thread, so each cached representation must have a non-null thread.
                return accountName.equals(mailThread.getMailThread().getAccountName());
            }
        });
        this.cache.removeIf(MailThread.class, new DoubledObjectCache.CacheRemoveCondition<MailThread>() {
            @Override
            public boolean matches(MailThread mailThread) {
                return accountName.equals(mailThread.getAccountName());
            }
        });
        this.cache.removeIf(Filter.class, new DoubledObjectCache.CacheRemoveCondition<Filter>() {
            @Override
            public boolean matches(Filter messageFilter) {
                return accountName.equals(messageFilter.getAccountName());
            }
        });
        this.cache.unlock();
        return null;
    }

}
