/*
 * Trims the thread data of one account in one folder that is older than a cut-off, then drops
 * threads left orphaned. request first deletes folder representations whose thread belongs to the
 * account, whose folder_id equals the container id and whose last value is below the cut-off. It
 * then deletes the account's threads that match the raw orphan condition from
 * MergeThreadsDelegate. Only the count from this second delete is returned. The command is pinned
 * to the single DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteObsoleteThreads extends DatabaseCommandBase<DeleteObsoleteThreads.Params, MailThread, Integer>
{

    /**
     * Field initializers run after the super constructor returns, so this lookup happens once the
     * base is constructed.
     */
    protected final Dao representationDao = getDao(MailThreadRepresentation.class);

    public DeleteObsoleteThreads(Context context, Params params)
    {
        super(context, MailThread.class, params);
    }


    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao)
            throws SQLException
    {

        QueryBuilder accountThreadsQuery = dao.queryBuilder();
        // Scopes the representations to the account through their mail_thread, by matching against
        // the ids of this account's threads.
        accountThreadsQuery.selectColumns("id").where().eq("account", getParams().getAccount());

        DeleteBuilder threadsInFolder = representationDao.deleteBuilder();
        threadsInFolder.where()
                .in("mail_thread", accountThreadsQuery).and()
                .eq("folder_id", getParams().getContainerId()).and()
                .lt("last", Params.getLastItemId(getParams()));
        // The count of removed representations is discarded; this delete must run before the
        // orphan delete, so the orphan condition is checked against the reduced representations.
        representationDao.delete(threadsInFolder.prepare());

        DeleteBuilder orphans = dao.deleteBuilder();
        // The raw condition is appended as written to the SQL after the account filter.
        orphans.where().eq("account", getParams().getAccount()).and()
                .raw(MergeThreadsDelegate.orphanCondition);

        int affectedThreads = dao.delete(orphans.prepare());

        return new AsyncDbHandler.CommonResponse<>(affectedThreads);
    }


    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Carries only the extra cut-off value on top of LoadMailsParams; equals and hashCode include
     * it.
     */
    public static class Params extends LoadMailsParams<Long>
    {
        private final String mLastItemId;


        public Params(@NotNull LoadMailsParams<Long> p,
                      @NotNull DataManager dataManager, @NotNull String lastItemId)
        {
            super(p, dataManager);
            mLastItemId = lastItemId;
        }


        static String getLastItemId(Params params)
        {
            return params.mLastItemId;
        }


        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }
            if (!super.equals(o))
            {
                return false;
            }

            Params params = (Params) o;

            if (mLastItemId != null ? !mLastItemId.equals(params.mLastItemId) : params.mLastItemId != null)
            {
                return false;
            }

            return true;
        }


        @Override
        public int hashCode()
        {
            int result = super.hashCode();
            result = 31 * result + (mLastItemId != null ? mLastItemId.hashCode() : 0);
            return result;
        }
    }
}
