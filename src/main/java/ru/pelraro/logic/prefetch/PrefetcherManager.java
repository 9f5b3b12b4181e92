/*
 * Keeps one Prefetcher per Account and creates it lazily on the first getPrefetcher call. Battery,
 * network and connection-quality values are snapshotted only at creation; later changes reach
 * prefetchers through applyToAll or applyToAccount with a ChangeStateEvent. removePrefetcher only
 * drops the map entry.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.Collection;
import java.util.HashMap;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.ContextUtil;

public class PrefetcherManager {
    private final HashMap prefetchers = new HashMap();
    private final Context context;

    public PrefetcherManager(Context context) {
        this.context = context;
    }

    /**
     * Repeated calls with an equal Account return the same instance until removePrefetcher is
     * called for it.
     */
    public Prefetcher getPrefetcher(Account account) {
        Prefetcher prefetcher = (Prefetcher) prefetchers.get(account);
        if (prefetcher == null) {
            prefetcher = createPrefetcher();
            prefetchers.put(account, prefetcher);
        }
        return prefetcher;
    }

    public void applyToAll(ChangeStateEvent event) {
        for (Prefetcher prefetcher : (Collection<Prefetcher>) prefetchers.values()) {
            event.apply(prefetcher);
        }
    }
    
    /**
     * Accounts without a prefetcher are skipped, so events never create one.
     */
    public void applyToAccount(Account account, ChangeStateEvent event) {
        Prefetcher prefetcher = (Prefetcher) prefetchers.get(account);
        if (prefetcher != null) {
            event.apply(prefetcher);
        }
    }

    /**
     * This method is protected so it can be overridden. The environment values passed in are the
     * current snapshots at creation time.
     */
    protected Prefetcher createPrefetcher() {
        CommonDataManager dataManager = CommonDataManager.from(context);
        RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
        Context context = this.context;
        return new Prefetcher(context, dataManager, queryBatteryState(context), queryNetworkState(this.context), queryConnectionQuality(this.context), requestArbiter);
    }

    /**
     * The filter targets the sticky ACTION_BATTERY_CHANGED broadcast and no receiver is passed, so
     * the result is read as the last battery intent. Level divided by scale gives a fraction:
     * 15/100 = 0.15 is LOW, and 50/100 = 0.5 is HIGH. With no intent, HIGH is assumed.
     */
    private static BatteryStateReceiver.BatteryState queryBatteryState(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = (Intent) ContextUtil.from(context).registerSystemActionReceiver(null, filter).perform();
        if (intent != null) {
            float level = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level < 0.2f) {
                return BatteryStateReceiver.BatteryState.LOW;
            }

            return BatteryStateReceiver.BatteryState.HIGH;
        }
        return BatteryStateReceiver.BatteryState.HIGH;
    }

    private static ConnectionQuality queryConnectionQuality(Context context) {
        return Locator.from(context).locate(ConnectionClassManager.class).getCurrentConnectionClass();
    }

    private static NetworkStateReceiver.NetworkState queryNetworkState(Context context) {
        return NetworkStateReceiver.getNetworkState(context, queryActiveNetworkInfo(context));
    }

    /**
     * This returns null when the connectivity service is unavailable, and getActiveNetworkInfo
     * itself returns null when no network is active.
     */
    private static NetworkInfo queryActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return null;

        return connectivityManager.getActiveNetworkInfo();
    }

    public void removePrefetcher(Account account) {
        prefetchers.remove(account);
    }

    public interface ChangeStateEvent {
        void apply(Prefetcher prefetcher);
    }

}
