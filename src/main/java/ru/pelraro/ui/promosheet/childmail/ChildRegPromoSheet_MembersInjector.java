/*
 * Fills the configRepository and analytics fields of a ChildRegPromoSheet from two providers.
 * injectMembers draws one value from each provider per call and hands each to its static setter;
 * the annotation on each setter names the field it writes. The setters assign directly, so the
 * sheet's fields must be reachable from this package.
 */
package ru.pelraro.ui.promosheet.childmail;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@DaggerGenerated
public final class ChildRegPromoSheet_MembersInjector implements MembersInjector<ChildRegPromoSheet> {
  private final Provider<ConfigurationRepository> configRepositoryProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  /**
   * Keeps the providers rather than values, so every injection draws fresh values as the
   * providers' scopes allow.
   */
  public ChildRegPromoSheet_MembersInjector(Provider<ConfigurationRepository> configRepositoryProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ChildRegPromoSheet> create(Provider<ConfigurationRepository> configRepositoryProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ChildRegPromoSheet_MembersInjector(configRepositoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ChildRegPromoSheet instance) {
    // The configuration is set before analytics; each field is written with a value taken at this
    // moment.
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Usable alone to set just this field with a caller's own value, leaving analytics untouched.
   */
  @InjectedFieldSignature("ru.pelraro.ui.promosheet.childmail.ChildRegPromoSheet.configRepository")
  public static void injectConfigRepository(ChildRegPromoSheet instance, ConfigurationRepository configRepository) {
    instance.configRepository = configRepository;
  }

  /**
   * Writes only the analytics field; a null argument is stored as given.
   */
  @InjectedFieldSignature("ru.pelraro.ui.promosheet.childmail.ChildRegPromoSheet.analytics")
  public static void injectAnalytics(ChildRegPromoSheet instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
