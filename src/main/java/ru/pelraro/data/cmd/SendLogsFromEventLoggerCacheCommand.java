/*
 * Drains the event logger cache into a target event logger on the "COMPUTATION" executor.
 * onExecute first forwards the cached plain events with their name, plain params and sensitive
 * params. It then forwards the cached radar events and clears the cache only after both loops.
 * Params holds the target and the cache and compares them by value, so commands built over the
 * same two objects have equal params.
 */
package ru.pelraro.data.cmd;

import java.util.Map;
import java.util.Objects;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.analytics.logger.LogEventKey;
import ru.pelraro.util.analytics.logger.LogEventParams;
import ru.pelraro.util.log.Log;

/**
 * Sends all events cached in {@code EventLoggerCache} to the target {@link EventLogger}
 * and clears the cache afterwards.
 */
public class SendLogsFromEventLoggerCacheCommand extends Command<SendLogsFromEventLoggerCacheCommand.Params, CommandStatus> {

    private static final Log log = Log.getLog("SendLogsFromEventLoggerCacheCommand");

    public SendLogsFromEventLoggerCacheCommand(EventLogger targetLogger, EventLoggerCache cacheLogger) {
        super(new Params(targetLogger, cacheLogger));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("COMPUTATION");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {

        Map<LogEventKey, LogEventParams> logEvents = getParams().getCacheLogger().getLogEvents();

        // The message holds the full map contents as well as the count.
        log.d("Log events : " + logEvents.toString() + ". Log events size : " + logEvents.size());

        // Each entry becomes one logEvent call, in the map's iteration order. The key supplies the
        // event name and the value supplies the plain and sensitive parameter maps.
        for (Map.Entry<LogEventKey, LogEventParams> logEventsEntry : logEvents.entrySet()) {
            String eventName = logEventsEntry.getKey().getEventName();
            Map<String, String> eventParams = logEventsEntry.getValue().getPlainParams();
            Map<String, String> eventSensitiveParams = logEventsEntry.getValue().getSensitiveParams();
            getParams().getTargetLogger().logEvent(eventName, eventParams, eventSensitiveParams);
        }
        // Radar events come from a separate map under the same key type, and each is forwarded
        // with its name and one parameter map.
        Map<LogEventKey, Map<String, String>> logRadarEvents = getParams().getCacheLogger().getRadarEvents();
        log.d("Log radar events : " + logRadarEvents.toString() + ". Log radar events size : " + logRadarEvents.size());
        for (Map.Entry<LogEventKey, Map<String, String>> logRadarEvent : logRadarEvents.entrySet()) {
            getParams().getTargetLogger().logRadarEvent(logRadarEvent.getKey().getEventName(), logRadarEvent.getValue());
        }
        // Clearing comes last, so if a target call throws, the exception leaves before this line
        // and the cache keeps its events.
        getParams().getCacheLogger().clearCaches();
        // An empty cache makes no target calls but still clears the cache and returns OK.
        return new CommandStatus.OK<>();
    }

    public static class Params {
        private final EventLogger targetLogger;
        private final EventLoggerCache cacheLogger;

        public Params(EventLogger targetLogger, EventLoggerCache cacheLogger) {
            this.targetLogger = targetLogger;
            this.cacheLogger = cacheLogger;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Params params = (Params) o;
            // Objects.equals compares both fields null-safely, using each object's own equals.
            return Objects.equals(targetLogger, params.targetLogger) && Objects.equals(cacheLogger, params.cacheLogger);
        }

        public EventLoggerCache getCacheLogger() {
            return cacheLogger;
        }

        public EventLogger getTargetLogger() {
            return targetLogger;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal Params give equal hashes.
            return Objects.hash(targetLogger, cacheLogger);
        }
    }
}
