/*
 * Forwards selected app events to the AppsFlyer SDK under AppsFlyer's own event names, and starts
 * the SDK when constructed. logEvent maps the incoming name to an Event constant with
 * resolveEvent. The constant's Predicate then decides whether to send. Some predicates keep state
 * in the default SharedPreferences, so some events are sent only once per install. SDK failures
 * during init and sending are caught and logged, so they never reach the caller.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.logic.consent.AdsConsentManagerUpdater;
import ru.pelraro.registration.Statistic;
import ru.pelraro.util.analytics.AppsFlyerListener;
import ru.pelraro.util.log.Log;

public class AppsFlyerEventLogger extends StubRadarEventLogger {
	private static final Log log = Log.getLog("AppsFlyerEventLogger");

	private final Context appContext;

	/**
	 * The SDK setup runs later on the main looper, so the constructor returns before AppsFlyer has
	 * started; logEvent calls made before then still go to AppsFlyerLib.getInstance().
	 */
	public AppsFlyerEventLogger(final Context context, DeviceIdProvider deviceIdProvider) {
		appContext = context.getApplicationContext();
		final AppsFlyerListener appsFlyerListener = new AppsFlyerListener(appContext);
		new Handler(appContext.getMainLooper()).post(() -> initAppsFlyer(context, appsFlyerListener, deviceIdProvider));
	}

	@Override
	public void logEvent(final String eventName, Map params) {
		// Names that resolveEvent does not know become Event.EMPTY, whose predicate always returns
		// false, so those events are dropped.
		final Event event = resolveEvent(eventName);
		if (event.needTrackEvent(appContext, params)) {
			try {
				// The SDK receives a fresh HashMap copy of params rather than the caller's map.
				AppsFlyerLib.getInstance().logEvent(appContext, event.getEventName(), new HashMap(params));
			} catch (Throwable e) {
				log.i("AppsFlyer Crash", e);
			}
		}
	}

	@Override
	public void logEvent(String eventName, Map params, Map outerParams) {
		logEvent(eventName, params);
	}

	private Event resolveEvent(String eventName) {
		if (eventName.equals("AppLaunch_State")) {
			return Event.APP_START;
		} else if (eventName.equals("MessageList_View")) {
			return Event.MESSAGES_LIST_VIEW;
		} else if (eventName.equals("Mail_View")) {
			return Event.MESSAGE_VIEW;
		} else if (eventName.equals("Request_cgi-bin_sentmsg_Event")) {
			return Event.SENT_MESSAGE;
		} else if (eventName.equals("Welcome_View")) {
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
			final boolean justRegistered = Statistic.getRegistrationFlag(preferences);
			final int enterType = Statistic.getEnterType(preferences);
			Statistic.setEnterType(preferences, 0);
			if (justRegistered) {
				Statistic.setRegistrationFlag(preferences, false);
				return Event.REGISTRATION;
			} else if (enterType == 2) {
				return Event.AUTHORIZATION;
			} else if (enterType == 3) {
				return Event.AUTHORIZATION_MULTIPLE;
			}
		}
		return Event.EMPTY;
	}


	/**
	 * The preference key is "flyer_event" followed by the event name, for example
	 * "flyer_eventregistration"; it is false until writeEventFlag sets it.
	 */
	private static final boolean readEventFlag(SharedPreferences prefs, String key) {
		return prefs.getBoolean("flyer_event" + key, false);
	}

	/**
	 * Initializes and starts the SDK with the same string resource id. On a successful start it
	 * refreshes the AppsFlyer consent state; start errors are ignored. It then enables Android ID
	 * collection and sets the device id as the customer user id.
	 */
	private void initAppsFlyer(final Context context, final AppsFlyerListener appsFlyerListener, DeviceIdProvider deviceIdProvider) {
		try {
			AppsFlyerLib.getInstance().init(context.getString(R.string.flyer_id), appsFlyerListener, appContext);
			AppsFlyerLib.getInstance().start(appContext, context.getString(R.string.flyer_id), new AppsFlyerRequestListener() {
				@Override
				public void onSuccess() {
						AdsConsentManagerUpdater.updateAppsFlyerConsent(appContext);
				}

				@Override
				public void onError(int i, String s) {

				}
			});

			AppsFlyerLib.getInstance().setCollectAndroidID(true);
			AppsFlyerLib.getInstance().setCustomerUserId(deviceIdProvider.getDeviceId());
		} catch (Throwable e) {
			log.i("AppsFlyer Crash in init", e);
		}
	}

	private static final void writeEventFlag(SharedPreferences prefs, String key, boolean value) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("flyer_event" + key, value);
		editor.apply();
	}

	/**
	 * Sends the sent-message event only when params has a "result" entry equal to "OK"; a missing
	 * key means the event is not sent.
	 */
	private static class SentMessageEventPredicate implements Predicate {
		@Override
		public boolean matches(String eventName, Map params, Context context) {
			return params.containsKey("result") && ((String) params.get("result")).equals("OK");
		}
	}

	private static class NegativePredicate implements Predicate {
		@Override
		public boolean matches(String eventName, Map params, Context context) {
			return false;
		}
	}


	private static class PositivePredicate implements Predicate {
		@Override
		public boolean matches(String eventName, Map params, Context context) {
			return true;
		}
	}

	/**
	 * Returns true on the first call for an event name and records that in preferences; later
	 * calls, including after restarts, return false while the flag stays set.
	 */
	private static class OncePredicate implements Predicate {

		@Override
		public boolean matches(String eventName, Map params, Context context) {
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			final boolean enabled = !readEventFlag(preferences, eventName);
			if (enabled) {
				writeEventFlag(preferences, eventName, true);
			}
			return enabled;
		}
	}

	public interface Predicate {
		boolean matches(String eventName, Map params, Context context);
	}

	/**
	 * Each constant pairs the name sent to AppsFlyer with the predicate that gates it. Constants
	 * built with the one-argument constructor are always sent.
	 */
	private enum Event {
		APP_START("AppLaunch_State"),
		AUTHORIZATION("authorization", new OncePredicate()),
		AUTHORIZATION_MULTIPLE("authorization_multiple", new OncePredicate()),
		REGISTRATION("registration", new OncePredicate()),
		MESSAGES_LIST_VIEW("MessageList_View"),
		MESSAGE_VIEW("Mail_View"),
		SENT_MESSAGE("Request_cgi-bin_sentmsg_Event", new SentMessageEventPredicate()),
		EMPTY("", new NegativePredicate());

		private String mEventName;
		private Predicate mPredicate;

		Event(String eventName) {
			mEventName = eventName;
			mPredicate = new PositivePredicate();
		}

		Event(String eventName, Predicate predicate) {
			mEventName = eventName;
			mPredicate = predicate;
		}

		public String getEventName() {
			return mEventName;
		}

		/**
		 * Passes the AppsFlyer name, not the incoming name, to the predicate, so OncePredicate
		 * flags are keyed by names such as "authorization".
		 */
		public boolean needTrackEvent(Context context, Map<String, String> eventParams) {
			return mPredicate.matches(mEventName, eventParams, context);
		}
	}
}
