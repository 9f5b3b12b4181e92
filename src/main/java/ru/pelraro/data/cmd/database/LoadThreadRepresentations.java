/*
 * Loads one page of thread representations for a folder, ordered by "last" descending. A subquery
 * selects the id column of the account's mail threads. The main query keeps only representations
 * whose mail_thread is among those ids, so the account filter reaches the representations through
 * the thread table. The response carries the list and its size.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;

public class LoadThreadRepresentations extends DatabaseCommandBase<LoadMailsParams<Long>, MailThreadRepresentation, Integer> {

    public LoadThreadRepresentations(Context context, LoadMailsParams<Long> params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        Dao<MailThread, ?> mailThreadDao = getDao(MailThread.class);

        QueryBuilder<MailThread, ?> threadQueryBuilder = mailThreadDao.queryBuilder();

        // The subquery selects exactly one column, because ORMLite's in() with a query builder
        // accepts only a single selected column.
        threadQueryBuilder.selectColumns("id")
                .where()
                .eq("account", getParams().getAccount());

        QueryBuilder<MailThreadRepresentation, ?> builder = dao.queryBuilder();
        // Paging applies after the folder and thread filters; for example limit 20 with offset 20
        // returns the second page of 20.
        Where<MailThreadRepresentation, ?> where = builder.orderBy("last", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset())
                .where()
                .eq("folder_id", getParams().getContainerId());

        where = where.and().in("mail_thread", threadQueryBuilder);

        // Preparing from the Where prepares its whole builder, so the ordering, limit and offset
        // set above are part of the query.
        List<MailThreadRepresentation> list = dao.query(where.prepare());
        return new AsyncDbHandler.CommonResponse(list, list.size());
    }

}
