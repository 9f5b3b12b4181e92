/*
 * Waits a bounded time for a configuration load that was started elsewhere, then reduces its
 * outcome to a plain OK or ERROR status that carries no data. The wait runs on the command group
 * executor and is measured by the performance monitor's configWaiting timer. Params holds the
 * timeout and unit and gives them value equality.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Log;

public class CheckLoadActualConfigurationCommand extends Command<CheckLoadActualConfigurationCommand.Params,
        CommandStatus> {

    private static final Log LOG = Log.getLog("CheckLoadActualConfigurationCommand");

    private final PerformanceMonitor mPerformanceMonitor;
    private final ObservableFuture<CommandStatus<Configuration>> mLoadConfigFuture;

    /**
     * @param loadConfigFuture  observable future for observable load of actual configuration
     */
    public CheckLoadActualConfigurationCommand(Context context,
                                               ObservableFuture<CommandStatus<Configuration>> loadConfigFuture,
                                               long timeout,
                                               TimeUnit unit) {
        super(new Params(timeout, unit));
        mPerformanceMonitor = PerformanceMonitor.getInstance(context);
        mLoadConfigFuture = loadConfigFuture;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getCommandGroupExecutor();
    }

    @Nullable
    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        long timeout = getParams().getTimeout();
        TimeUnit timeUnit = getParams().getTimeUnit();
        CommandStatus<Configuration> commandStatus;
        try {
            // The timer starts inside the try so the finally block stops it on every path,
            // including a timeout or an interrupted wait.
            mPerformanceMonitor.configWaiting().start();
            commandStatus = mLoadConfigFuture.getOrThrow(timeout, timeUnit);
        } catch (InterruptedException | TimeoutException | ExecutionException e) {
            // Interruption, timeout and a failed future all end here and produce the same ERROR
            // result.
            LOG.e("Unable to load actual configuration in : " + timeout + " " + timeUnit.toString());
            return new CommandStatus.ERROR<>();
        } finally {
            mPerformanceMonitor.configWaiting().stop();
        }

        // A load that finished but reported a non-OK status also gives ERROR. On success the
        // loaded Configuration is only logged and is not returned in the OK status.
        if (NetworkCommand.statusOK(commandStatus)) {
            LOG.d("Actual configuration is " + (commandStatus));
            return new CommandStatus.OK<>();
        } else {
            LOG.d("Failed to load configuration");
            return new CommandStatus.ERROR<>();
        }
    }

    public static class Params {

        private final long mTimeout;
        private final TimeUnit mTimeUnit;

        /**
         * The boxed timeout is unboxed on assignment, so passing null throws NullPointerException.
         */
        public Params(Long timeout, TimeUnit timeUnit) {
            mTimeout = timeout;
            mTimeUnit = timeUnit;
        }

        public TimeUnit getTimeUnit() {
            return mTimeUnit;
        }

        public long getTimeout() {
            return mTimeout;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // Two Params are equal only when both the raw timeout and the unit match, so 1 SECONDS
            // and 1000 MILLISECONDS count as different.
            if (mTimeout != params.mTimeout) return false;
            return mTimeUnit == params.mTimeUnit;
        }

        @Override
        public int hashCode() {
            // Folds the high 32 bits of the timeout into the low bits before multiplying by 31.
            // For example, a timeout of 5 gives 5 * 31 = 155, plus the unit's hash, or plus 0 when
            // the unit is null.
            return (int) (mTimeout ^ (mTimeout >>> 32)) * 31 + (mTimeUnit != null ? mTimeUnit.hashCode() : 0);
        }
    }
}
