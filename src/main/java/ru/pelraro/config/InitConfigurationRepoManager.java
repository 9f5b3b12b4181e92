/*
 * Holds startup listeners until a one-time check of the actual configuration finishes.
 * notifySetUpConfigurationRepoListeners asks ActualConfigurationLoader for a configuration. On
 * first launch only, it wraps that request in a CheckLoadActualConfigurationCommand, which runs
 * through the RequestArbiter with a delay read from default shared preferences; on other launches
 * it returns an already-finished future. The observer runs on the main thread and treats done,
 * error and cancel alike: each calls notifyWaitingLoadActualConfigurationDoneListeners, which sets
 * the checked flag and calls every queued listener. A listener added after the flag is set is
 * called at once instead of being queued.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.MainThread;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class InitConfigurationRepoManager {

    private static final Log LOG = Log.getLog("InitConfigurationRepoManager");

    private final Context mAppContext;
    /**
     * Read on the main thread in addActualConfigurationListener and written by the notify method,
     * hence volatile; the shown code only ever sets it to true.
     */
    private volatile boolean mIsActualConfigurationWasChecked;
    /**
     * A copy-on-write list lets a listener remove itself from inside onWaitingDone while the
     * notify loop is iterating, without a ConcurrentModificationException; entries are not cleared
     * after notification.
     */
    private final CopyOnWriteArrayList<LoadActualConfigurationListener> mWaitingLoadActualConfigurationDoneListeners =
            new CopyOnWriteArrayList<InitConfigurationRepoManager.LoadActualConfigurationListener>();

    public InitConfigurationRepoManager(Context context) {
        mAppContext = context;
    }

    private ObservableFuture<CommandStatus> checkActualConfiguration() {
        // requestActualConfig is called on every launch, before the first-launch test; only the
        // waiting on its future is limited to the first launch.
        ObservableFuture<CommandStatus<Configuration>> future = Locator.from(mAppContext).locate(ActualConfigurationLoader.class).requestActualConfig();
        if (SplashScreenActivity.isFirstLaunch(mAppContext)) {
            long checkLoadActualConfigDelay = getCheckLoadActualConfigDelay(mAppContext);
            return new CheckLoadActualConfigurationCommand(mAppContext, future, checkLoadActualConfigDelay, TimeUnit.MILLISECONDS)
                    .execute(Locator.locate(mAppContext, RequestArbiter.class));
        }
        // On later launches the loader's future is not waited on; a future created already holding
        // a null status is returned instead.
        return new AlreadyDoneObservableFuture<>(null);
    }

    public static InitConfigurationRepoManager from(Context context) {
        return Locator.from(context).locate(InitConfigurationRepoManager.class);
    }

    /**
     * Delay in milliseconds under this preference key, 4000 ms when the key is absent.
     */
    private static long getCheckLoadActualConfigDelay(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong("check_load_actual_config_delay", 4000L);
    }

    @MainThread
    public void addActualConfigurationListener(LoadActualConfigurationListener listener) {
        // Once the check is done, the listener is called immediately on the caller's thread and is
        // never stored, so it is not notified twice.
        if (mIsActualConfigurationWasChecked) {
            listener.onWaitingDone();
        } else {
            mWaitingLoadActualConfigurationDoneListeners.add(listener);
        }
    }

    public void notifySetUpConfigurationRepoListeners() {
        checkActualConfiguration()
                .observe(Schedulers.mainThread(), new OnLoadActualConfigurationObserver(this));
    }

    public void notifyWaitingLoadActualConfigurationDoneListeners() {
        mIsActualConfigurationWasChecked = true;
        for (LoadActualConfigurationListener listener : mWaitingLoadActualConfigurationDoneListeners) {
            listener.onWaitingDone();
        }
    }

    public void removeActualConfigurationListener(LoadActualConfigurationListener listener) {
        mWaitingLoadActualConfigurationDoneListeners.remove(listener);
    }

    public interface LoadActualConfigurationListener {
        void onWaitingDone();
    }

    /**
     * Every outcome of the check releases the waiting listeners, so a failed or cancelled load
     * cannot leave them blocked forever.
     */
    private static class OnLoadActualConfigurationObserver implements ObservableFuture.Observer<CommandStatus> {

        private final InitConfigurationRepoManager mInitConfigurationRepoManager;

        OnLoadActualConfigurationObserver(InitConfigurationRepoManager initConfigurationRepoManager) {
            mInitConfigurationRepoManager = initConfigurationRepoManager;
        }

        @Override
        public void onCancelled() {
            mInitConfigurationRepoManager.notifyWaitingLoadActualConfigurationDoneListeners();
        }

        @Override
        public void onError(Exception e) {
            mInitConfigurationRepoManager.notifyWaitingLoadActualConfigurationDoneListeners();
        }

        @Override
        public void onDone(CommandStatus commandStatus) {
            mInitConfigurationRepoManager.notifyWaitingLoadActualConfigurationDoneListeners();
        }
    }
}
