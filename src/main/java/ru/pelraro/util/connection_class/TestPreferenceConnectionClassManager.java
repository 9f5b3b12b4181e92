/*
 * Lets a preference named test_signal_quality dictate the connection quality instead of measuring
 * it. Listening starts in the constructor: it subscribes to the default shared preferences and
 * immediately applies the stored value, which defaults to UNKNOWN. Each change is published
 * through setCurrentQuality and forwarded to
 * ConnectionClassManagerWrapper.setTestConnectionQuality.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.network.connectionclass.ConnectionQuality;

public class TestPreferenceConnectionClassManager extends MailRuConnectionClassManager implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public TestPreferenceConnectionClassManager(Context context, NetworkInfoProvider networkInfoProvider) {
		super(context, networkInfoProvider);
		startConnectionListening();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("test_signal_quality".equals(key)) {
			// The stored string must exactly match a ConnectionQuality constant name, or valueOf
			// throws IllegalArgumentException.
			ConnectionQuality quality = ConnectionQuality.valueOf(prefs.getString(key, ConnectionQuality.UNKNOWN.name()));
			// The wrapper is updated only on an actual change. At startup, a stored or defaulted
			// UNKNOWN matches the initial quality, so nothing is forwarded.
			if (getCurrentConnectionClass() != quality) {
				setCurrentQuality(quality);
				ConnectionClassManagerWrapper.setTestConnectionQuality(quality);
			}
		}
	}

	@Override
	public void startConnectionListening() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		prefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(prefs, "test_signal_quality");
	}


	@Override
	public void stopConnectionListening() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}
}
