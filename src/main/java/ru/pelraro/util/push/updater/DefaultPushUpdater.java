/*
 * Brings push registration in line with whether the push service is currently available. update
 * reads the app-upgrade flag, clears the saved portal-apps state, then asks the transport's push
 * kit wrapper for an availability result. If push is available, it registers when not yet
 * registered or after an upgrade, provided an account exists. If push is not available, it
 * unregisters and may show a recovery notification. The outcome is always written to PushHistory,
 * and the next run reads it back to decide whether to alert again.
 */
package ru.pelraro.util.push.updater;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;

public class DefaultPushUpdater implements PushUpdater {

    private static final Log LOG = Log.getLog("DefaultPushUpdater");
    private final Context mContext;
    private final PushHistory mPushHistory;
    private final PushMessagesTransport mPushTransport;

    public DefaultPushUpdater(@NonNull Context context, @NonNull PushMessagesTransport pushTransport, @NonNull PushHistory pushHistory) {
        mContext = context;
        mPushHistory = pushHistory;
        mPushTransport = pushTransport;
    }

    private void resetPortalAppsState() {
        ((MailApplication) mContext.getApplicationContext())
                .getPushComponent()
                .getPusherTransport()
                .clearSavedPortalAppsState();
    }

    private void showUserAlertIfWeShould(AvailabilityCheckResult result) {
        // Alerts only on the first run or when the last run found push available. Example: no
        // record gives true; a record saying "unavailable" gives false, so the user is not
        // notified again on every update.
        boolean wasAvailableOrFirstTime = !mPushHistory.hasRecord() || mPushHistory.wasAvailableLastTime();
        if (wasAvailableOrFirstTime && result.isUserRecoverable()) {
            result.showUserRecoveryNotification(mContext);
        }
    }

    /**
     * Counts the app accounts known to the account manager; zero accounts blocks registration.
     */
    protected boolean hasActiveAccounts() {
                return Authenticator.getAccountManagerWrapper(mContext.getApplicationContext()).getAppAccounts().length > 0;
    }

    protected boolean isAppUpgraded(){
        return ((MailApplication) mContext.getApplicationContext()).getAppUpgraded();
    }

    protected boolean isRegistered() {
        return mPushTransport.isRegistered();
    }

    /**
     * Uses the transport's own availability checker, unlike update, which asks the push kit
     * wrapper.
     */
    protected boolean isResultAvailable() {
        return mPushTransport.getAvailabilityChecker().checkForAvailability().isAvailable();
    }

    @Override
    public void update() {
        LOG.d("Start update");

        // The upgrade flag is read before any other step and reused for both the registration
        // decision and the analytics reason.
        boolean wasAppUpgraded = isAppUpgraded();
        resetPortalAppsState();

        PushKitWrapper pushChecker = mPushTransport.getPushKitWrapper();
        AvailabilityCheckResult result = pushChecker.checkForAvailability();
        if (result.isAvailable()) {
            // Example: already registered and not upgraded means no call; registered and upgraded,
            // with one account, means register again.
            if ((!isRegistered() || wasAppUpgraded) && hasActiveAccounts()) {
                if (mPushTransport.register()) {
                    LOG.d("Push transport is available");

                    // Analytics gets "app_update" when the upgrade triggered registration, and
                    // "updater" otherwise.
                    String reason = wasAppUpgraded ? "app_update" : "updater";
                    MailAppDependencies.analytics(mContext).onRegisteredAfterAppUpgrade(reason);
                }
            }
        } else {
            LOG.d("Push transport not available");

            // Unregisters only when currently registered, so repeated unavailable runs do not
            // unregister twice.
            if (isRegistered()) {
                mPushTransport.unregister();
            }

            showUserAlertIfWeShould(result);
        }

        // Stored after both branches, so the next update compares against this run's availability.
        mPushHistory.storeCurrentState(result.isAvailable());
    }

    /**
     * Persistence for the availability seen on the previous update; hasRecord is false before the
     * first store.
     */
    public interface PushHistory {
        boolean hasRecord();

        boolean wasAvailableLastTime();

        void storeCurrentState(boolean available);
    }
}
