/*
 * Shrinks the mail database on the single "DATABASE" executor, then reopens it, carrying each
 * entity DAO's ORMLite object cache across the reopen. onExecute first copies the caches from the
 * old helper into mObjectCaches. It then runs DBShrinkHelper.shrink with a condition that stops
 * once the worker thread is interrupted, reopens the database through OrmContentProvider, and sets
 * the saved caches on the new helper's DAOs. Finally it measures the elapsed time and sends it to
 * analytics with the shrink result's name. The save has to run before the shrink, and the restore
 * after the reopen, because the new helper's DAOs belong to a fresh database handle.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.shrink.DBShrinkHelper;
import ru.pelraro.logic.shrink.ShrinkTerminationCondition;
import ru.pelraro.logic.shrink.Transfer;
import ru.pelraro.logic.shrink.TransferResult;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class ShrinkDbCmd extends Command<ShrinkDbCmd.Params, CommandStatus> {
    private static final Log log = Log.getLog("ShrinkDbCmd");

    /**
     * Maps each entity class to its object cache; saveObjectCaches fills it and
     * restoreObjectCaches reads it within one onExecute. It is a raw map, so values are cast when
     * read.
     */
    private final Map mObjectCaches;
    private final Context mContext;
    /**
     * Elapsed milliseconds of the last onExecute; it is set just before sendDurationAnalytics
     * reads it.
     */
    private long mDuration;

    public ShrinkDbCmd(Context context, Params params) {
        super(params);
        mContext = context;
        mObjectCaches = new HashMap();
        // Starts as NOT_EXECUTED so the command has a status before onExecute returns a new one.
        setResult(new CommandStatus.NOT_EXECUTED());
    }

    private Context getContext() {
        return mContext;
    }

    private Long getDuration() {
        return mDuration;
    }

    private void sendDurationAnalytics(String resultCode) {
        long duration = getDuration();
        log.d(String.format("Shrink took %d ms with result code %s", duration, resultCode));
        // The duration is passed through TimerEvaluator before sending, and resultCode is the
        // ShrinkResult enum name.
        MailAppDependencies.analytics(getContext()).sendDBUpdateDurationAnalytics(new TimerEvaluator("100").evaluate(duration), resultCode);
    }

    private void restoreObjectCaches(SqliteHelper helper) {
        // An entity whose DAO could not be fetched during the save has no map entry, so get
        // returns null and that null is passed to setObjectCache.
        for (Class entityClass : SqliteHelper.getEntities()) {
            try {
                ObjectCache objectCache = (ObjectCache) mObjectCaches.get(entityClass);
                helper.getDao(entityClass).setObjectCache(objectCache);
            } catch (SQLException e) {
                log.w("Unable to get dao for " + entityClass.getSimpleName());
            }
        }
    }

    private void saveObjectCaches(SqliteHelper helper) {
        for (Class entityClass : SqliteHelper.getEntities()) {
            try {
                // Whatever getObjectCache returns is stored, including null.
                ObjectCache objectCache = helper.getDao(entityClass).getObjectCache();
                mObjectCaches.put(entityClass, objectCache);
            } catch (SQLException e) {
                log.w("Unable to get dao for " + entityClass.getSimpleName());
            }
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        // nanoTime is used only for the difference; for example, 2,500,000,000 ns between start
        // and end converts to 2500 ms.
        long startTime = System.nanoTime();
        DBShrinkHelper shrinkHelper = new DBShrinkHelper(mContext, getParams().getTransfer());
        saveObjectCaches(getParams().getHelper());
        // The shrink keeps going while SwapDbCondition returns true, that is, until the executing
        // thread is interrupted.
        DBShrinkHelper.ShrinkResult swappingResult = shrinkHelper.shrink(getParams().getHelper(), new SwapDbCondition());
        // From here on only the reopened helper is used; the caches are attached to its DAOs.
        SqliteHelper newHelper = (SqliteHelper) OrmContentProvider.reopenDatabase(mContext, "com.my.mailbox.content");
        restoreObjectCaches(newHelper);

        long endTime = System.nanoTime();
        mDuration = TimeUnit.MILLISECONDS.convert(endTime - startTime, TimeUnit.NANOSECONDS);
        sendDurationAnalytics(swappingResult.name());
        // OK is returned whatever swappingResult is; the result only reaches analytics.
        return new CommandStatus.OK();
    }

    /**
     * Bundles the source helper and the transfer; equals and hashCode cover both fields, and null
     * is allowed for each.
     */
    public static class Params {
        private final SqliteHelper helper;
        private final Transfer transfer;

        public Params(SqliteHelper helper, Transfer<TransferResult, SqliteHelper> transfer) {
            this.helper = helper;
            this.transfer = transfer;
        }

        public SqliteHelper getHelper() {
            return helper;
        }

        public Transfer getTransfer() {
            return transfer;
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (helper != null ? !helper.equals(params.helper) : params.helper != null) return false;
            if (transfer != null ? !transfer.equals(params.transfer) : params.transfer != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = helper != null ? helper.hashCode() : 0;
            result = 31 * result + (transfer != null ? transfer.hashCode() : 0);
            return result;
        }
    }

    /**
     * isInterrupted reads the interrupt flag without clearing it, so the interruption stays
     * visible to code that runs after the shrink.
     */
    private static class SwapDbCondition implements ShrinkTerminationCondition {
        @Override
        public boolean shouldContinueShrink() {
            return !Thread.currentThread().isInterrupted();
        }
    }

}
