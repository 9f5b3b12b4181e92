/*
 * Adapts the event logger interface so that only radar events are kept. Each one becomes a
 * RadarEvent, is buffered in a collection backed by the shared store, and is persisted when flush
 * is called; the plain logEvent calls drop their input.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;

public class RadarEventLogger implements EventLogger {

	private final RadarEventCollection collection;

	public RadarEventLogger(Context context) {
		collection = new RadarEventCollection(RadarEventStoreImpl.getInstance(context.getApplicationContext()), Locator.locate(context, RequestArbiter.class));
	}
	
	private void addEventTime(Map params) {
		params.put("event_time", String.valueOf(System.currentTimeMillis()));
	}
	
	/**
	 * Mutates the caller's map: a non-empty account is moved out of it and event_time is added as
	 * epoch milliseconds in string form. A null or empty account leaves the map's entry in place.
	 */
	private RadarEvent createEvent(String event, Map param) {
		final String account = (String) param.get("account");
		if (!TextUtils.isEmpty(account)) {
			param.remove("account");
		}
		addEventTime(param);
		return new RadarEvent(event, account, param);
	}

	@Override
	public void logEvent(String event, Map param) {
		//do nothing
	}

	@Override
	public void logEvent(String event, Map param, Map advertParams) {
		//do nothing	
	}

	@Override
	public void logRadarEvent(String event, Map param) {
		collection.add(createEvent(event, param));
	}
	
	public void flush(){
		collection.flush();
	}
}
