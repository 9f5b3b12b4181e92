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
public final class OmicronPromoSheet_MembersInjector implements MembersInjector<OmicronPromoSheet> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configRepoProvider;

  public OmicronPromoSheet_MembersInjector(Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configRepoProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configRepoProvider = configRepoProvider;
  }

  public static MembersInjector<OmicronPromoSheet> create(Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configRepoProvider) {
    return new OmicronPromoSheet_MembersInjector(analyticsProvider, configRepoProvider);
  }

  @Override
  public void injectMembers(OmicronPromoSheet instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectConfigRepo(instance, configRepoProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoSheet.analytics")
  public static void injectAnalytics(OmicronPromoSheet instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoSheet.configRepo")
  public static void injectConfigRepo(OmicronPromoSheet instance, ConfigurationRepository configRepo) {
    instance.configRepo = configRepo;
  }
}
