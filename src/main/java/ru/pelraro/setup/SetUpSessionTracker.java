/*
 * Eagerly creates and registers the SessionTracker, built from the application, its creation time
 * and the PortalNetworkTracker found in the locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.SessionTrackerImpl;
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;

public class SetUpSessionTracker extends SetUpService<SessionTracker> {

    public SetUpSessionTracker() {
        super(SessionTracker.class);
    }

    @Override
    public SessionTracker onCreateServiceImpl(MailApplication application) {
        // This is resolved at setup time, so the locator must already be able to supply a
        // PortalNetworkTracker when this step runs.
        PortalNetworkTracker portalNetworkTracker = Locator.locate(application, PortalNetworkTracker.class);
        return new SessionTrackerImpl(application, application.getAppCreationTime(), portalNetworkTracker);
    }

}
