/*
 * Executor for network commands that samples device bandwidth while commands whose class carries
 * WithSampling run, and reports finished commands to MailAppAnalytics. Sampling starts before the
 * base class stamps the start time and stops before it stamps the finish and logs. A command is
 * reported only when its parameter name fully matches at least one pattern from the current
 * configuration; the event then carries the event name, parameter name, evaluated duration,
 * connection quality and age text.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.WithSampling;

public class ContextualNetworkThreadPoolExecutorWithLogger extends ContextualThreadPoolExecutorWithLogger {

    /**
     * Shared singleton sampler, so every network pool starts and stops the same sampler.
     */
    private final DeviceBandwidthSampler bandwidthSampler = DeviceBandwidthSampler.getInstance();

    private final MailAppAnalytics analytics;
    private final ConfigurationRepository configRepository;

    public ContextualNetworkThreadPoolExecutorWithLogger(Context context, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String name, MailAppAnalytics analytics) {
        super(context, corePoolSize, maximumPoolSize, Thread.NORM_PRIORITY, keepAliveTime, unit, workQueue, name);
        configRepository = ConfigurationRepository.from(getAppContext());
        this.analytics = analytics;
    }

    private boolean isSampled(ControllableFutureTask futureTask) {
        Command command = futureTask.getCommand();
        Class<? extends Command> commandClass = command.getClass();
        // getAnnotation also finds the annotation on a superclass when the annotation type is
        // marked Inherited.
        return commandClass.getAnnotation(WithSampling.class) != null;
    }

    @Override
    protected void afterExecute(Runnable task, Throwable throwable) {
        if (task instanceof ControllableFutureTask) {
            ControllableFutureTask futureTask = (ControllableFutureTask) task;
            if (isSampled(futureTask)) {
                bandwidthSampler.stopSampling();
            }
        }
        super.afterExecute(task, throwable);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable task) {
        if (task instanceof ControllableFutureTask) {
            ControllableFutureTask futureTask = (ControllableFutureTask) task;
            if (isSampled(futureTask)) {
                bandwidthSampler.startSampling();
            }
        }
        super.beforeExecute(t, task);
    }

    @Override
    protected void logCommandParams(Map params) {
        super.logCommandParams(params);
        analytics.networkCommandAnalytics(
                getLastEventName(),
                getLastParamName(),
                new TimerEvaluator(100).evaluate(getLastExecutionTime()),
                getConnectionClassName(),
                getFacebookAgeText(), params
        );
    }

    @Override
    protected boolean shouldLog(String paramName) {
        // The configuration is read on every call, so filter changes apply to the next finished
        // command.
        final List<Pattern> sendHttpRequestAnalyticEventsFilter = configRepository.getConfiguration().getSendHttpRequestAnalyticEventsFilter();
        boolean isShouldLog = false;

        for (Pattern pattern : sendHttpRequestAnalyticEventsFilter) {
            // matches() needs the whole name to match, and an empty pattern list logs nothing;
            // e.g. patterns "sync.*" and "fetch" pass "syncFolders" but not "prefetch".
            isShouldLog |= pattern.matcher(paramName).matches();
        }

        return isShouldLog;
    }
}
