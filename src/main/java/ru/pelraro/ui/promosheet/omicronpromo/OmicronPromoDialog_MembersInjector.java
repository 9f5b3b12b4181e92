/*
 * Fills the configRepo and analytics fields of an OmicronPromoDialog from two providers.
 * injectMembers takes one value from each provider per call, configuration first, and passes each
 * to a static setter whose annotation names the field written. The setters assign the fields
 * directly, so those fields must be visible from this package.
 */
package ru.pelraro.ui.promosheet.omicronpromo;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@DaggerGenerated
public final class OmicronPromoDialog_MembersInjector implements MembersInjector<OmicronPromoDialog> {
  private final Provider<ConfigurationRepository> configRepoProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  /**
   * Stores providers, not values, so each injection draws values as the providers' scopes allow.
   */
  public OmicronPromoDialog_MembersInjector(Provider<ConfigurationRepository> configRepoProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.configRepoProvider = configRepoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<OmicronPromoDialog> create(Provider<ConfigurationRepository> configRepoProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new OmicronPromoDialog_MembersInjector(configRepoProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(OmicronPromoDialog instance) {
    // A new get on each provider per call; configuration is written before analytics.
    injectConfigRepo(instance, configRepoProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static so a caller can set only this field, with a value of its own.
   */
  @InjectedFieldSignature("ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoDialog.configRepo")
  public static void injectConfigRepo(OmicronPromoDialog instance, ConfigurationRepository configRepo) {
    instance.configRepo = configRepo;
  }

  /**
   * Writes only analytics and leaves configRepo as it was.
   */
  @InjectedFieldSignature("ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoDialog.analytics")
  public static void injectAnalytics(OmicronPromoDialog instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
