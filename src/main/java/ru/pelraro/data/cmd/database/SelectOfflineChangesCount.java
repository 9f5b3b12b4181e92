/*
 * Counts local changes for one login that have not yet been synced, as the sum of four counts.
 * They are messages with changes or pending tag sync, thread representations with nonzero changes
 * in that account's threads, all stored push filter actions, and pending sync actions for the
 * login. request runs the four counts in turn on the "DATABASE" single-command executor. If any
 * query throws SQLException, the stack trace is printed and the response count is 0.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;

public class SelectOfflineChangesCount extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {
    private static final Log log = Log.getLog("SelectOfflineChangesCount");

    public SelectOfflineChangesCount(Context context, ServerCommandBaseParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Counts MailMessage rows matched by three chained conditions: "changes" above 0, OR "_id"
     * among the mail_id values of ColoredTagsSyncInfo, AND account equal to login. Because of the
     * tag-sync subquery, a message can be counted even when its own changes value is 0.
     */
    private int countOfflineMessages(Dao dao, String login) throws SQLException {
        final Dao tagsDao = getDao(ColoredTagsSyncInfo.class);
        final PreparedQuery query = dao.queryBuilder()
                .setCountOf(true)
                .where()
                .gt("changes", Integer.valueOf(0))
                .or()
                .in("_id", tagsDao.queryBuilder().selectColumns("mail_id"))
                .and()
                .eq("account", login).prepare();
        return (int) dao.countOf(query);
    }

    /**
     * Uses ne rather than gt, so negative "changes" values also count. The IN subquery limits the
     * rows to representations whose "mail_thread" matches the "id" of a MailThread in this
     * account.
     */
    private int countThreadChanges(String login) throws SQLException {
        Dao dao = getDao(MailThreadRepresentation.class);
        QueryBuilder<MailThreadRepresentation, ?> queryBuilder = dao.queryBuilder();
        Where<MailThreadRepresentation, ?> condition = queryBuilder.where()
                .ne("changes", 0)
                .and()
                .in("mail_thread", buildThreadIdQuery(login));
        return (int) condition.countOf();
    }

    /**
     * Counts every PushFilterActionEntity row with no login filter, so these add to the total for
     * any account.
     */
    private int countPushFilters() throws SQLException {
        return (int) getDao(PushFilterActionEntity.class).countOf();
    }

    private int countPendingActions(String login) throws SQLException {
        Dao dao = getDao(PendingSyncAction.class);
        QueryBuilder<PendingSyncAction, ?> builder = dao.queryBuilder();
        builder.where().eq("login", login);
        return (int) builder.countOf();
    }

    /**
     * Returns an unexecuted builder that selects only "id", for use as the IN subquery.
     */
    private QueryBuilder<MailThread, ?> buildThreadIdQuery(String login) throws SQLException {
        Dao dao = getDao(MailThread.class);
        QueryBuilder<MailThread, ?> builder = dao.queryBuilder();
        builder.selectColumns("id").where().eq("account", login);
        return builder;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) {
        try {
            String login = getParams().getLogin();
            int count = countOfflineMessages(dao, login) + countThreadChanges(login) + countPushFilters()
                    + countPendingActions(login);
            return new AsyncDbHandler.CommonResponse<>(count);
        } catch (SQLException e) {
            // Any partial sum is dropped and control falls through to the zero response.
            e.printStackTrace();
        }
        return new AsyncDbHandler.CommonResponse<>(0);
    }
}
