/*
 * ThreadPoolExecutor with named threads at a fixed priority that times each ControllableFutureTask
 * and, for commands implementing CommandExecutionInfo, records the last event name, parameter name
 * and duration. beforeExecute stamps the start and afterExecute the finish; afterExecute then
 * stores the last values under the instance lock and calls the shouldLog and logCommandParams
 * hooks, which here log everything and do nothing. Subclasses override the hooks and read the
 * stored values through the getters from inside them, where the lock keeps the values consistent.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.CommandExecutionInfo;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;

public class ContextualThreadPoolExecutorWithLogger extends ThreadPoolExecutor {

    private String lastEventName;
    private String lastParamName;
    private long lastExecutionTime;

    private final Context appContext;

    public ContextualThreadPoolExecutorWithLogger(Context context, int corePoolSize, int maximumPoolSize, int priority, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String name) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(name, priority));
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        appContext = context.getApplicationContext();
    }

    protected String getFacebookAgeText() {
        // -1 from FacebookAge becomes an empty string; any other value becomes its decimal text.
        return FacebookAge.getAge() == -1 ? "" : String.valueOf(FacebookAge.getAge());
    }

    @Override
    protected void afterExecute(Runnable task, Throwable throwable) {
        super.afterExecute(task, throwable);
        if (task instanceof ControllableFutureTask) {
            ControllableFutureTask futureTask = (ControllableFutureTask) task;
            futureTask.setFinishTime(System.currentTimeMillis());
            if (futureTask.getCommand() instanceof CommandExecutionInfo) {
                CommandExecutionInfo commandExecutionInfo = (CommandExecutionInfo) futureTask.getCommand();
                // Several workers may finish at once; the lock stops the three fields and the
                // hooks reading them from mixing values of different tasks.
                synchronized (this) {
                    lastEventName = commandExecutionInfo.getLoggerEventName();
                    lastParamName = commandExecutionInfo.getLoggerParamName();
                    // Milliseconds, e.g. a start of 1000 and a finish of 1250 give 250.
                    lastExecutionTime = futureTask.getFinishTime() - futureTask.getStartTime();
                    if (shouldLog(lastParamName)) {
                        logCommandParams(commandExecutionInfo.getParamsForLogger());
                    }
                }
            }
        }
    }

    protected Context getAppContext() {
        return appContext;
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable task) {
        // Called before every task, not once per pool.
        FacebookAge.init(appContext);
        super.beforeExecute(thread, task);
        if (task instanceof ControllableFutureTask) {
            ControllableFutureTask futureTask = (ControllableFutureTask) task;
            futureTask.setStartTime(System.currentTimeMillis());
        }
    }

    protected String getConnectionClassName() {
        return ConnectionClassManagerWrapper.getConnectionQuality().name();
    }

    protected String getLastEventName() {
        return lastEventName;
    }

    protected String getLastParamName() {
        return lastParamName;
    }

    protected Long getLastExecutionTime() {
        return lastExecutionTime;
    }

    protected void logCommandParams(Map params) {

    }

    protected boolean shouldLog(String paramName) {
        return true;
    }
}
