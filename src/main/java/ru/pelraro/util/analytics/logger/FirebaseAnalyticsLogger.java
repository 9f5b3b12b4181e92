/*
 * Sends analytics events to Firebase Analytics. Spaces in the event name and in parameter keys
 * become underscores, and parameters go into a Bundle as strings.
 */
package ru.pelraro.util.analytics.logger;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation;
import ru.pelraro.util.log.Log;

public class FirebaseAnalyticsLogger extends StubRadarEventLoggerWithLimitation {
	private static final Log log = Log.getLog("FirebaseAnalyticsLogger");

	private FirebaseAnalytics firebaseAnalytics;

	public FirebaseAnalyticsLogger(FirebaseAnalytics firebaseAnalytics) {
		// Passes 25 to the limiting base class, which routes events to concreteLogEvent.
		super(25);
		this.firebaseAnalytics = firebaseAnalytics;
	}

	private Bundle toBundle(final Map eventParams) {
		final Bundle result = new Bundle();
		for (Object o : eventParams.entrySet()) {
			final Map.Entry entry = (Map.Entry) o;
			// Keys and values are cast to String, so for example a key "Mail View" becomes
			// "Mail_View".
			result.putString(normalizeEventName((String) entry.getKey()), (String) entry.getValue());
		}
		return result;
	}

	private String normalizeEventName(final String value) {
		return value.replace(" ", "_");
	}

	@Override
	public void concreteLogEvent(String event, Map eventParams) {
		firebaseAnalytics.logEvent(normalizeEventName(event), toBundle(eventParams));
	}
}
