/*
 * Base for push settings screens that keeps push filters loaded while the screen is visible and
 * reports push on/off changes. onCreate builds the data manager, a filters loader bound to this
 * activity and the subclass's change observer. onStart registers the observer and subscribes the
 * loader, and onStop undoes both, so updates arrive only between start and stop. Turning push on
 * or off sends the settings of all accounts and logs the new state to analytics.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.SettingsUtil;

public abstract class PushBaseSettingsActivity extends SwitchActivity
        implements OnFiltersLoadedListener.Subscriber {
    private PushFiltersLoader filtersLoader;
    private PushFilterChangedObserver filterChangedObserver;
    private CommonDataManager dataManager;


    /**
     * True when at least one registered transport is not VKPNS; a registered VKPNS transport alone
     * does not count.
     */
    protected boolean hasRegisteredNonVkTransport() {
        for (PushMessagesTransport t : ((MailApplication) getApplicationContext())
                .getPushComponent()
                .getPushMessagesTransports()) {
            if (t.isRegistered() && t.getPushType() != PushType.VKPNS) return true;
        }
        return false;
    }

    /**
     * Push can be switched only while some transport holds a registration, since the switch is
     * delivered to the server as the accounts' push settings.
     */
    protected boolean isPushToggleAllowed() {
        for (PushMessagesTransport t : ((MailApplication) getApplicationContext())
                .getPushComponent()
                .getPushMessagesTransports()) {
            if (t.isRegistered()) return true;
        }
        return false;
    }

    protected void applyPushEnabled(boolean enabled) {
        if (enabled) {
            enablePush();
        } else {
            // Disabling uses the same send path as enabling, with false for analytics; enabling
            // goes through the overridable enablePush.
            notifyNotificationsStateChanged(false);
        }
    }

    protected void enablePush() {
        notifyNotificationsStateChanged(true);
    }

    protected PushFiltersLoader getFiltersLoader() {
        return filtersLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.from(this);
        filtersLoader = new PushFiltersLoader(this, dataManager);
        // Called after the loader is set, so an implementation may use getFiltersLoader.
        filterChangedObserver = createFilterChangedObserver();
    }

    protected abstract PushFilterChangedObserver createFilterChangedObserver();

    @Override
    protected void onStart() {
        super.onStart();
        dataManager.registerObserver(filterChangedObserver);
        filtersLoader.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Teardown mirrors onStart, so no filter callbacks reach a stopped activity.
        filtersLoader.unsubscribe();
        dataManager.unregisterObserver(filterChangedObserver);
    }

    public void notifyNotificationsStateChanged(boolean state) {
        // Every account's settings are sent whatever the state; the flag is used only for
        // analytics.
        SettingsUtil.sendSettingsAllAccounts(this);
        MailAppDependencies.analytics(getApplicationContext()).notificationsState(state);
    }

}
