/*
 * Supplies a notification handler built on a BaseNotificationHandler, and creates notification
 * channels during setup. After the base setup runs, the new-message and calendar groups and the
 * sending and info channels are created at once. The caller-info, Marusia and video-call ringing
 * channels are created only when the actual configuration is ready, and each one only if the
 * configuration or the current mailbox allows it.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.BaseNotificationHandler;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationHandlerImpl;
import ru.pelraro.utils.Locator;

class SetUpNotification extends SetUpServiceLazy<NotificationHandler> {

    protected SetUpNotification() {
        super(NotificationHandler.class);
    }

    private void initNotificationChannels(final Context context) {
        final NotificationChannels notificationChannels = NotificationChannelsCompat.from(context);
        notificationChannels.initNewMessageGroup();
        notificationChannels.initCalendarGroup();
        notificationChannels.initSendingChannel();
        notificationChannels.initInfoChannel();
        final Locator locator = Locator.from(context);
        // The configuration is read inside the listener, so the checks use the actual
        // configuration rather than the one held at setup.
        locator.locate(InitConfigurationRepoManager.class).addActualConfigurationListener(() -> {
            final ConfigurationRepository configurationRepository = ConfigurationRepository.from(context);
            final Configuration configuration = configurationRepository.getConfiguration();
            if (configuration.getCallerIdentificationConfig().isNotificationEnabled()) {
                notificationChannels.initCallerInfoChannel();
            }
            // This check uses the mailbox context that CommonDataManager holds when the listener
            // fires, not the one held at setup.
            if (locator.locate(CommonDataManager.class).getMailboxContext().isFeatureAvailable(MailFeature.MARUSIA, context)) {
                notificationChannels.initMarusiaChannel();
            }
            if (configuration.getCallsConfig().isEnabled()) {
                notificationChannels.initVideocallRingingChannel();
            }
        });
    }

    @Override
    public NotificationHandler onCreateServiceImpl(MailApplication app) {
        final BaseNotificationHandler baseNotificationHandler = new BaseNotificationHandler(app);
        return new NotificationHandlerImpl(app, baseNotificationHandler);
    }

    @Override
    public void setUp(final MailApplication app) {
        // The base setup runs before any channel is created.
        super.setUp(app);
        initNotificationChannels(app);
    }
}
