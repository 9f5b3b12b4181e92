package ru.pelraro.ui.promosheet.xmailmigration;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

/**
 * Writes the sheet's fields directly, so analytics and configRepository must stay visible within
 * this package.
 */
@DaggerGenerated
@QualifierMetadata
public final class XmailMigrationPromoSheet_MembersInjector implements MembersInjector<XmailMigrationPromoSheet> {
    /**
     * Plain assignment with no null check. A second call overwrites the first value.
     */
    public static void injectAnalytics(XmailMigrationPromoSheet instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectConfigurationRepository(XmailMigrationPromoSheet instance, ConfigurationRepository configurationRepository) {
        instance.configRepository = configurationRepository;
    }
}
