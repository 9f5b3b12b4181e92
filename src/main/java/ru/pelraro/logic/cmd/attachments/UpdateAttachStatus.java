/*
 * Database command, run on the "DATABASE" executor, that updates an attachment's status row after
 * an attachment request. request is the entry point: it reloads the row by the attachment's
 * generated id, passes the request and the reloaded row to AttachmentsLogger, then updates the
 * counters and returns how many rows changed. Counters change only when the request went to the
 * network; a download counts only if the request succeeded and its file exists. The cast
 * attachment must implement both AttachStatus and RawId.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.cmd.AttachmentsLogger;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class UpdateAttachStatus<T extends AttachInformation>
        extends DatabaseCommandBase<AttachRequestCompositeCommand, T, Integer> {

    public UpdateAttachStatus(Context context,
                              Class<T> clazz, AttachRequestCompositeCommand cmd) {
        super(context, clazz, cmd);
    }

    /**
     * The increment is a SQL expression "( column + 1 )", so the database adds to its stored value
     * instead of writing a value read earlier; the column name goes into the SQL as given.
     */
    private StatementBuilder incrementColumn(UpdateBuilder updateBuilder,
                                                    String columnName) throws SQLException {
        return updateBuilder
                .updateColumnExpression(columnName, " ( " + columnName + " + 1 )");
    }

    /**
     * Matches the row by the attachment's id column and its generated id.
     */
    private void addIdCondition(Where where, AttachStatus attach) throws SQLException {
        where
                .eq(attach.getIdColumn(), ((RawId) attach).getGeneratedId());
    }

    /**
     * Returns the number of rows updated, or 0 when no network request was run (the attach came
     * from the local file).
     */
    private int updateStatusCounters(Dao day, AttachStatus attach)
            throws SQLException {
        // times_requested rises on each network request whatever the outcome. For a successful
        // request whose file exists, times_downloaded also rises, and content_length is
        // overwritten with the returned length only for unstable data; a stable attachment thus
        // gets both counters +1 and keeps its length.
        if (getParams().getWasNetworkRequest()) {
            UpdateBuilder update = day.updateBuilder();
            incrementColumn(update, "times_requested");
            @SuppressWarnings("unchecked")
            final CommandStatus result = (CommandStatus) getParams().getResult();
            if (NetworkCommand.statusOK(result)) {
                @SuppressWarnings("unchecked")
                final AttachRequest.Result data =
                        ((CommandStatus.OK<AttachRequest.Result>) result).getData();
                if (data.getLoadFile().exists()) {
                    incrementColumn(update, "times_downloaded");

                    if (getParams().getAttachRequestParams().getAttach().isUnstableData()) {
                        update.updateColumnValue("content_length", data.getContentLength());
                    }
                }
            }
            addIdCondition(update.where(), attach);
            return update.update();
        }
        return 0;
    }

    /**
     * Returns the first row whose id column equals the given attachment's generated id; ORMLite's
     * queryForFirst gives null when none matches.
     */
    private AttachStatus queryStatus(Dao day, AttachStatus attach)
            throws SQLException {
        return (AttachStatus) day.queryBuilder().where()
                .eq(attach.getIdColumn(), ((RawId) attach).getGeneratedId()).queryForFirst();
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, Integer> request(Dao day) throws SQLException {
        @SuppressWarnings("unchecked")
        AttachStatus attach = queryStatus(day, (AttachStatus) getParams().getAttachRequestParams().getAttach());
        // Logging runs on the freshly loaded row before the counters are updated.
        new AttachmentsLogger(getParams(), attach).logErrors();
        return new AsyncDbHandler.CommonResponse<>(updateStatusCounters(day, attach));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorFactory) {
        return executorFactory.getSingleCommandExecutor("DATABASE");
    }
}
