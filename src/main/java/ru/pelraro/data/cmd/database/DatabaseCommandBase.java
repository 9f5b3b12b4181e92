/*
 * Base for database commands: it runs a command's request on the single DATABASE executor through
 * a blocking AsyncDbHandler call and records OK or FAILED with the error message in the logger
 * params. DAOs come from a static provider shared by every command, which tests can swap through
 * replaceDaoProvider and reset with restoreDefaultDaoProvider. Subclasses take extra DAOs with
 * getDao and can record undo rows before changing them. A holder is picked on the first recording,
 * persistent for large selections and in memory otherwise.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.dao.DaoProvider;
import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * @param <P> parameters type.
 * @param <T> entity type.
 * @param <ID> entity identifier type.
 */
public abstract class DatabaseCommandBase<P, T, ID> extends CommandWithExecutionInfo<P, AsyncDbHandler.CommonResponse<T,ID>>
    implements AsyncDbHandler.CustomRequest<T,ID>{

    /**
     * Static, so a replacement affects every command instance, including ones already built, until
     * restoreDefaultDaoProvider runs.
     */
    private static DaoProvider daoProvider = new ContentDaoProvider();

    private static class ContentDaoProvider implements DaoProvider {

        @Override
        public <T, ID> Dao<T, ID> getDao(Context context, Class<T> entityClass) {
            return GlobalContentDaoProvider.getDao(context, entityClass);
        }

    }

    public static void replaceDaoProvider(DaoProvider provider) {
        daoProvider = provider;
    }

    public static void restoreDefaultDaoProvider() {
        daoProvider = new ContentDaoProvider();
    }

    /**
     * Takes precedence over the static provider in getDaoProvider when not null.
     */
    private DaoProvider customDaoProvider = null;

    private final Context context;
    private final Class entityClass;
    private UndoHolder undoHolder;
    private final AsyncDbHandler asyncDbHandler = new AsyncDbHandler();

    public DatabaseCommandBase(Context context, Class<T> entityClass, P params) {
        super(params);
        // Keeps the application context, so a command that outlives an activity does not hold on
        // to it.
        this.context = context.getApplicationContext();
        this.entityClass = entityClass;
    }

    private void logFailure(Throwable error) {
        getParamsForLogger().put("result", "FAILED");
        if (error != null) {
            getParamsForLogger().put("error", error.getMessage());
        }
    }

    /**
     * Anything that is not a CommonResponse, null included, counts as failed. Otherwise success
     * means the response has no error.
     */
    public static boolean statusOK(Object result) {
        if (!(result instanceof AsyncDbHandler.CommonResponse)) {
            return false;
        }
        AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
        return response.getError() == null;
    }

    private void logResult(AsyncDbHandler.CommonResponse result) {
        if (statusOK(result)) {
            getParamsForLogger().put("result", "OK");
        } else {
            logFailure(result.getError());
        }
    }

    /**
     * The holder is fixed by the first call. With more than 150 matching rows it is persistent,
     * and later calls reuse it whatever their size. Each result row becomes one TableUndoInfo
     * carrying the column names, and the holder is flushed once after all rows are added.
     */
    private void recordUndoInfo(String rawQuery, Class entityClass, QueryBuilder queryBuilder, boolean fullStore) throws SQLException {
        // large selections are kept persistently instead of in memory
        if (undoHolder == null)
            if (queryBuilder.countOf() > 150L) {
                undoHolder = new PersistentUndoHolder(getContext());
            } else {
                undoHolder = new InMemoryUndoHolder();
            }
        // Queries again after the count, so the holder choice and the stored rows come from two
        // separate reads of the table.
        GenericRawResults<String[]> rawResults = queryBuilder.queryRaw();
        for (String[] mList : rawResults){
            final TableUndoInfo<?> tableInfo = new TableUndoInfo<>(entityClass, rawQuery,
                    rawResults.getColumnNames(), mList, fullStore);
            undoHolder.addTableInfo(tableInfo);
        }
        undoHolder.flush();
    }

    private DaoProvider getDaoProvider() {
        return (customDaoProvider != null) ? customDaoProvider : daoProvider;
    }

    public Context getContext() {
        return context;
    }

    protected final <T, ID> Dao<T, ID> getDao(Class<T> entityClass) {
        return getDaoProvider().getDao(context, entityClass);
    }

    @Override
    public String getLoggerEventName() {
        return getClass().getCanonicalName();
    }

    @Override
    public String getLoggerParamName() {
        return getClass().getSimpleName();
    }

    /**
     * The returned provider resolves the DAO provider on each call and does not capture it, so a
     * later replacement of the static provider is picked up.
     */
    protected DatabaseDaoProvider createDatabaseDaoProvider() {
        return new DatabaseDaoProvider() {
            @Override
            public <T> Dao<T, Object> getDao(Class<T> entityClass) {
                return daoProviderOf(DatabaseCommandBase.this).getDao(contextOf(DatabaseCommandBase.this), entityClass);
            }
        };
    }

    static Context contextOf(DatabaseCommandBase command) {
        return command.context;
    }

    static DaoProvider daoProviderOf(DatabaseCommandBase command) {
        return command.getDaoProvider();
    }

    /**
     * Before any recording, returns a new empty in-memory holder that is not stored, so changes to
     * it are not kept.
     */
    protected UndoHolder getUndoHolder() {
        return undoHolder == null? new InMemoryUndoHolder() : undoHolder;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("DATABASE");
    }

    @Override
    protected AsyncDbHandler.CommonResponse onExecute(ExecutorSelector executorSelector) {
        try {
            Dao dao = getDao(entityClass);
            // Passes this command as the custom request for the DAO of the entity class, and
            // blocks until it finishes. The response is logged before it is returned.
            AsyncDbHandler.CommonResponse result = asyncDbHandler.customRequestBlocking(dao, this, getClass().getSimpleName());
            logResult(result);
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
            logFailure(e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    protected void recordUndo(String query, Class entityClass, QueryBuilder queryBuilder) throws SQLException {
        recordUndoInfo(query, entityClass, queryBuilder, false);
    }

    protected void recordUndoFull(String query, Class entityClass, QueryBuilder queryBuilder) throws SQLException {
        recordUndoInfo(query, entityClass, queryBuilder, true);
    }
}
