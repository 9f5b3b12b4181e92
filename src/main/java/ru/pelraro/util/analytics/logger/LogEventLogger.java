/*
 * Writes analytics and radar events as text lines to the application log instead of sending them
 * anywhere.
 */
package ru.pelraro.util.analytics.logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Log;

public class LogEventLogger implements EventLogger {
	private static final Log log = Log.getLog("LogEventLogger");

	@Override
	public void logEvent(String event, Map eventParams) {
		logEvent(event, eventParams, Collections.emptyMap());
	}

	@Override
	public void logRadarEvent(String event, Map eventParams) {
		log.i("Radar event. Name:" + event + ", params:" + eventParams);
	}

	@Override
	public void logEvent(String event, Map eventParams, Map permanentParams) {
		final Map<String, String> map;
		if (permanentParams.isEmpty()) {
			map = eventParams;
		} else {
			// Permanent params are merged into a new LinkedHashMap and override event params with
			// the same key, so the caller's map is not modified.
			map = new LinkedHashMap(eventParams);
			map.putAll(permanentParams);
		}

		log.i("Analytics event. Name:" + event + ", params:" + map);
	}

}
