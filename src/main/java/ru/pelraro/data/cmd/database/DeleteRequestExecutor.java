/*
 * Deletes push rows that match a where clause and can check afterwards that they are gone. The DAO
 * and where clause given to this executor are copied into a select executor. executeBuilder first
 * captures the rows the clause matches, then deletes with the same clause. When the named asserter
 * is enabled in configuration, all pushes are read back, and any captured push still present
 * causes an error log and an asserter report. The response carries the captured list, the delete
 * count and no error.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.asserter.asserters.Asserter;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.SelectRequestExecutor;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.Locator;

/**
 * Special implementation of request executor for {@link NewMailPush} which verify that deleted items are really
 * deleted in database
 */
public final class DeleteRequestExecutor extends DatabaseRequestExecutor<NewMailPush, String, DeleteBuilder<NewMailPush, String>>
{

    private final Log log = Log.getLog(this.getClass().getSimpleName());
    private final Context context;
    /**
     * Read once in the constructor, so a configuration change affects only executors created
     * afterwards.
     */
    private final boolean assertionEnabled;

    private final String requestName;
    /**
     * Kept in step with this executor by the setDao and setWhere overrides; it must see the same
     * DAO and clause for the captured list to match the deleted rows.
     */
    private final SelectRequestExecutor selectExecutor = new SelectRequestExecutor();

    public DeleteRequestExecutor(Context context, String requestName)
    {

        this.context = context;
        this.assertionEnabled = ConfigurationRepository.from(context).getConfiguration()
                .getEnabledAssertions().contains("DeleteFromDbFailedAsserter");
        this.requestName = requestName;
    }

    private void verifyDeleted(List deleted)
    {
        if (assertionEnabled)
        {
            List currentPushes;
            try
            {
                currentPushes = queryPushes();
                boolean failed = false;
                for (int i = 0; i < deleted.size(); i++)
                {
                    // Membership is checked with List.contains, so a match depends on the push
                    // type's equals.
                    if (currentPushes.contains(deleted.get(i)))
                    {
                        failed = true;
                    }
                }
                if (failed)
                {
                    log.e("After command some items are still in database");
                    log.i("Pushes now: " + currentPushes);
                    log.i("Deleted pushes: " + deleted);
                    reportFailure(requestName);
                } else {
                    log.i("Ok, deleted items are not in database now");
                }
            }
            catch (SQLException e)
            {
                // A verification error is only logged; the delete result is still returned.
                log.e("Exception in database: " + e);
            }
        }
    }

    private List queryPushes() throws SQLException
    {
        Dao dao = getDao();
        // Reads every push, newest time first; the order only affects the list that is logged.
        PreparedQuery<NewMailPush> queryForAll = dao.queryBuilder().orderBy("time", false).prepare();
        return dao.query(queryForAll);
    }

    @Override
    public DatabaseRequestExecutor setDao(Dao dao)
    {
        selectExecutor.setDao(dao);
        return super.setDao(dao);
    }

    @Override
    public DatabaseRequestExecutor setWhere(Where where)
    {
        selectExecutor.setWhere(where);
        return super.setWhere(where);
    }

    @Override
    protected DeleteBuilder<NewMailPush, String> createBuilder()
    {
        return getDao().deleteBuilder();
    }

    @Override
    protected AsyncDbHandler.CommonResponse executeBuilder(DeleteBuilder<NewMailPush, String> builder) throws SQLException
    {
        // The select must run before the delete, because afterwards it would no longer return the
        // matching rows.
        AsyncDbHandler.CommonResponse selectedPushesResponse = selectExecutor.execute();
        List deleted = selectedPushesResponse.getList();
        int result = getDao().delete(builder.prepare());
        // A null list from the select is replaced with an empty one, so verification and the
        // response always get a list.
        if (deleted == null)
        {
            deleted = Collections.emptyList();
        }
        verifyDeleted(deleted);
        return new AsyncDbHandler.CommonResponse<>(deleted, result, null);
    }

    void reportFailure(String request)
    {
        // Builds the asserter by name and attaches a description that includes the collected logs.
        Asserter asserter = AsserterFactory.create(Locator.from(context).locate(AsserterConfigFactory.class).
            createByName("DeleteFromDbFailedAsserter"));
        Description description = Descriptions.composite(
                Collections.<Description>singletonList(Descriptions.log(
                        Locator.from(context).locate(LogCollector.class))));


        asserter.report(request + ", items which should be deleted are rested in db",
            new RuntimeException("Items which should be deleted are rested in db"),
            description);
    }
}
