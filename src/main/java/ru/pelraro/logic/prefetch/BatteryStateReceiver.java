/*
 * Turns battery broadcasts into a two-value BatteryState and passes it to the subclass through
 * onBatteryStateChanged. The low and okay broadcasts map straight to LOW and HIGH. A
 * battery-changed broadcast is classified from its charge fraction.
 */
package ru.pelraro.logic.prefetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import ru.pelraro.util.log.Log;

public abstract class BatteryStateReceiver extends BroadcastReceiver {

	private static final Log log = Log.getLog("BatteryStateReceiver");

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
			onBatteryStateChanged(BatteryState.LOW);
			log.d("BatteryState LOW receive");
		} else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
			log.d("BatteryState ACTION_BATTERY_OKAY receive");
			onBatteryStateChanged(BatteryState.HIGH);
		} else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// The cast comes before the division so the fraction is not truncated to 0. Level 15
			// with scale 100 gives 0.15, which is LOW, while level 20 gives exactly 0.2, which is
			// HIGH. If both extras are missing, -1 / -1 gives 1.0, so the state is HIGH.
			float percents = (float) level / scale;
			log.d("ACTION_BATTERY_CHANGED  level=" + level + " level=" + scale + "   %=" + percents);
			// below 20% charge the battery counts as low
			if (percents < 0.2F) {
				onBatteryStateChanged(BatteryState.LOW);
			} else {
				onBatteryStateChanged(BatteryState.HIGH);
			}
		}
	}

	/**
	 * Called on every matching broadcast, even when the state is the same as last time, so
	 * implementations must tolerate repeats.
	 */
	protected abstract void onBatteryStateChanged(BatteryState state);

	public enum BatteryState {
		LOW, HIGH
	}

}
