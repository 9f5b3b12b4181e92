/*
 * Fills the promo sheet's analytics and config repository fields, taking each value from its own
 * provider at injection time.
 */
package ru.pelraro.ui.promosheet.xmailmigration;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata
public final class XmailMigrationPromoSheet_MembersInjector implements MembersInjector<XmailMigrationPromoSheet> {
  private final Provider<MailAppAnalytics> analyticsProvider;
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public XmailMigrationPromoSheet_MembersInjector(Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public void injectMembers(XmailMigrationPromoSheet instance) {
    // Each injectMembers call asks both providers again and stores what they return at that
    // moment; analytics is assigned before the config repository.
    injectAnalytics(instance, analyticsProvider.get());
    injectConfigRepository(instance, configurationRepositoryProvider.get());
  }

    /**
     * Static setters let a component assign one field directly with a value it already holds; they
     * write the sheet's fields directly, so those fields must be reachable from this package.
     */
    public static void injectAnalytics(XmailMigrationPromoSheet instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectConfigRepository(XmailMigrationPromoSheet instance, ConfigurationRepository configurationRepository) {
        instance.configRepository = configurationRepository;
    }
}
