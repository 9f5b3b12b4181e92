/*
 * Sends events to MyTracker through the wrapper from MyTrackerEntryPoint. Before each event it
 * merges both parameter maps and adds the provider's parameters.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.mytracker.MyTrackerWrapper;
import ru.pelraro.mytracker.di.MyTrackerEntryPoint;

public class MyTrackerEventLogger extends StubRadarEventLogger {
	private final MyTrackerWrapper tracker;
	private final AdditionalParamsProvider paramsProvider = new AdditionalParamsProvider();

	public MyTrackerEventLogger(@NotNull Context context) {
		tracker = MyTrackerEntryPoint.getWrapper(context);
	}

	@Override
	public void logEvent(String event, Map eventParams) {
		logEvent(event, eventParams, Collections.emptyMap());
	}

	@Override
	public void logEvent(String event, Map eventParams, Map permanentParams) {
		final Map params = mergeParams(eventParams, permanentParams);
		tracker.trackEvent(event, params);
	}

	/**
	 * Copies the first map into a new HashMap and lays the second over it. For calls from
	 * logEvent, permanent params therefore win over event params on equal keys. The provider then
	 * writes its parameters into the copy last.
	 */
	private Map mergeParams(Map permanentParams, Map outerParams) {
		final Map params = new HashMap(permanentParams);
		params.putAll(outerParams);
		paramsProvider.copyParamsInto(params);
		return params;
	}

	/**
	 * Returns the same instance that mergeParams uses for every event.
	 */
	public AdditionalParamsProvider getParamsProvider() {
		return paramsProvider;
	}
}
