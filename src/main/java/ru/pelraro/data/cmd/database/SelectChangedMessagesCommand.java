/*
 * Selects the mail messages of the parameters' login that either have a nonzero `changes` column
 * or have an `_id` listed in the `mail_id` column of `ColoredTagsSyncInfo`. They are returned with
 * their count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public class SelectChangedMessagesCommand extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {

    public SelectChangedMessagesCommand(Context context, ServerCommandBaseParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        Dao<ColoredTagsSyncInfo, ?> tagsDao = getDao(ColoredTagsSyncInfo.class);
        QueryBuilder<ColoredTagsSyncInfo, ?> tagsQuery = tagsDao.queryBuilder();
        // The tag query selects only `mail_id`, so it can serve as the subquery of the `in`
        // condition below.
        tagsQuery.selectColumns("mail_id");
        QueryBuilder queryBuilder = dao.queryBuilder();
        // ORMLite groups chained `and()` and `or()` from left to right, so the clause reads
        // ((changes <> 0 OR _id IN tag subquery) AND account = login) and the account filter
        // covers both branches.
        Where where = queryBuilder.where();
        where
                .ne("changes", 0)
                .or()
                .in("_id", tagsQuery)
                .and()
                .eq("account", getParams().getLogin());
        List<MailMessage> result = queryBuilder.query();
        return new AsyncDbHandler.CommonResponse(result, result.size(), null);
    }
}
