/*
 * Creates the portal manager and runs a portal mode check with true. It then registers a listener,
 * so every later portal mode change triggers a portal-app sync on the pusher transport.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.portal.PortalManagerImpl;
import ru.pelraro.portal.PortalManager;

class SetUpPortalManager extends SetUpService<PortalManager> {
    SetUpPortalManager() {
        super(PortalManager.class);
    }

    private void listenForPortalMode(PortalManager portalManager, final MailApplication application) {
        portalManager.registerPortalModeListener(active -> syncPortalApps(application, active));
    }

    /**
     * Activation and deactivation both lead to the same sync call, which the transport itself
     * performs only if needed.
     */
    private static void syncPortalApps(MailApplication application, boolean active) {
        application.getPushComponent().getPusherTransport().syncPortalAppsIfNeeded();
    }

    @Override
    public PortalManager onCreateServiceImpl(MailApplication application) {
        PortalManager portalManager = new PortalManagerImpl(application);
        // The check runs before the listener is attached.
        portalManager.checkForPortalModeIsActive(true);
        listenForPortalMode(portalManager, application);
        return portalManager;
    }
}
