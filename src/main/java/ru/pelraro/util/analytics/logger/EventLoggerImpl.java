/*
 * Fans each event out, in registration order, to every logger added through addEventLogger. Every
 * public method is synchronized on this object, so dispatch never overlaps with adding or removing
 * loggers.
 */
package ru.pelraro.util.analytics.logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.analytics.counter.EventLoggerCounter;

public class EventLoggerImpl implements EventLogger {
	private final List loggers;
	private final AdditionalAnalyticsParamsProvider paramsProvider;
	private final EventLoggerCounter counter;

	public EventLoggerImpl(AdditionalAnalyticsParamsProvider paramsProvider, EventLoggerCounter counter) {
		loggers = new ArrayList();
		this.paramsProvider = paramsProvider;
		this.counter = counter;
	}

	public synchronized void addEventLogger(EventLogger eventLogger) {
		loggers.add(eventLogger);
	}

	@Override
	public synchronized void logEvent(String event, Map<String, String> eventParams) {
		logEvent(event, eventParams, Collections.emptyMap());
	}

	@Override
	public synchronized void logRadarEvent(String event, Map eventParams) {
		// The same map object, after paramsProvider.copyParamsInto has run on it, is passed to
		// every logger.
		paramsProvider.copyParamsInto(eventParams);
		final Iterator iterator = loggers.iterator();
		while (iterator.hasNext()) {
			EventLogger sendStatistics = (EventLogger) iterator.next();
			sendStatistics.logRadarEvent(event, eventParams);
		}
	}

	public synchronized void removeEventLogger(EventLogger eventLogger) {
		loggers.remove(eventLogger);
	}

	@Override
	public synchronized void logEvent(String event, Map eventParams, Map permanentParams) {
		paramsProvider.copyParamsInto(eventParams);
		final Iterator iterator = loggers.iterator();
		while (iterator.hasNext()) {
			EventLogger sendStatistics = (EventLogger) iterator.next();
			sendStatistics.logEvent(event, eventParams, permanentParams);
		}
		// The counter goes up once per logEvent call after all loggers have run. Radar events do
		// not change it.
		counter.increment();
	}

}
