/*
 * Deletes the cached messages of one account in one container whose id is below a cut-off, so only
 * the newer ones stay. The column that identifies the container comes from Params together with
 * the cut-off id, so the same command works for whichever container column the caller passes.
 * request selects the matching rows, deletes that list and returns the count. The command is
 * pinned to the single DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class DeleteObsoleteMessages extends DatabaseCommandBase<DeleteObsoleteMessages.Params<?>, MailMessage, Integer>
{
    private static final Log log = Log.getLog("DeleteObsoleteMessages");

    public DeleteObsoleteMessages(Context context, Params<?> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // A query builder is used because the matching rows are fetched first and then deleted as
        // a collection.
        StatementBuilder<MailMessage, Integer> builder = (StatementBuilder<MailMessage, Integer>) dao.queryBuilder();

        log.d("delete getContainerId: " + getParams().getContainerId() +
                " lastItemId: " + Params.getLastItemId(getParams()));
        // Example: container field "folder", container id 5, last id "100" and account "a" select
        // rows with folder = 5, _id < "100" and account = "a"; how the comparison behaves depends
        // on the column's SQL type.
        int result = dao.delete(builder.where()
                .eq(Params.getContainerField(getParams()), getParams().getContainerId()).and()
                .lt("_id", Params.getLastItemId(getParams())).and()
                .eq("account", getParams().getAccount())
        .query());
        log.d("deleted count: " + result);
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Routes the command to the single-command executor named DATABASE.
        return selector.getSingleCommandExecutor("DATABASE");
    }


    /**
     * Adds the cut-off id and the container column name to LoadMailsParams; both take part in
     * equals and hashCode, so two params that differ only in these are not equal.
     */
    public static class Params<ID> extends LoadMailsParams<ID>
    {
        private final String mLastItemId;
        private final String mContainerField;

        public Params(@NotNull LoadMailsParams<ID> p,
                      @NotNull DataManager dataManager, @NotNull String lastItemId, @NotNull String containerField)
        {
            super(p, dataManager);
            mLastItemId = lastItemId;
            mContainerField = containerField;
        }


        /**
         * Static package-level accessors let the command read the private fields without public
         * getters.
         */
        static String getContainerField(Params<?> params)
        {
            return params.mContainerField;
        }


        static String getLastItemId(Params<?> params)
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

            Params<?> params = (Params<?>) o;

            if (mContainerField != null ? !mContainerField.equals(params.mContainerField) : params.mContainerField != null)
            {
                return false;
            }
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
            // Example: with a super hash of 7, a null container field and a last-id hash of 2, the
            // result is 31*(31*7+0)+2 = 6729.
            result = 31 * result + (mContainerField != null ? mContainerField.hashCode() : 0);
            result = 31 * result + (mLastItemId != null ? mLastItemId.hashCode() : 0);
            return result;
        }
    }
}
