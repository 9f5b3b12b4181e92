/*
 * Assembles a PromoSheetProviderFactory from fifteen collaborators, among them data,
 * configuration, account, analytics, survey, security-checkup and time sources. get() resolves
 * every provider in a fixed order and passes the values positionally to
 * providePromoSheetProviderFactory, which forwards them unchanged to ViewModelModule.INSTANCE and
 * rejects a null result. No state is kept between calls beyond the provider references.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.security.checkup.SecurityCheckupInteractor;
import ru.pelraro.survey.CsatInteractor;
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;
import ru.pelraro.utils.TimeProvider;

/**
 * The empty ScopeMetadata means the binding is unscoped here; QualifierMetadata records Hilt's
 * ApplicationContext qualifier, meaning the Context dependency is the application context rather
 * than an activity's.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ViewModelModule_ProvidePromoSheetProviderFactoryFactory implements Factory<PromoSheetProviderFactory> {
  private Provider<DataManager> dataManagerSource;

  private Provider<ConfigurationRepository> repositorySource;

  private Provider<AccountManagerWrapper> wrapperSource;

  /**
   * Supplies the application Context, per the qualifier recorded on the class, so the value lives
   * as long as the app rather than one screen.
   */
  private Provider<Context> contextSource;

  private Provider<SmartSortManager> smartSortManagerSource;

  private Provider<KasperskyInteractor> kasperskyInteractorSource;

  private Provider<VkAccountProvider> vkAccountSource;

  private Provider<MailFeatureProvider> mailFeatureSource;

  private Provider<SharedPreferencesProvider> sharedPreferencesSource;

  private Provider<InteractorAnalyticsProvider> interactorAnalyticsSource;

  private Provider<MailAppAnalytics> analyticsSource;

  private Provider<CsatInteractor> csatInteractorSource;

  private Provider<SecurityCheckupInteractor> securityCheckupSource;

  private Provider<SocialBindInfoProvider> socialBindInfoSource;

  private Provider<TimeProvider> timeProviderSource;

  /**
   * Each call invokes get() on all fifteen providers in declaration order before building; whether
   * those return shared or fresh instances is decided by the bindings behind them, not here.
   */
  @Override
  public PromoSheetProviderFactory get() {
    return providePromoSheetProviderFactory(dataManagerSource.get(), repositorySource.get(), wrapperSource.get(), contextSource.get(), smartSortManagerSource.get(), kasperskyInteractorSource.get(), vkAccountSource.get(), mailFeatureSource.get(), sharedPreferencesSource.get(), interactorAnalyticsSource.get(), analyticsSource.get(), csatInteractorSource.get(), securityCheckupSource.get(), socialBindInfoSource.get(), timeProviderSource.get());
  }

  public static PromoSheetProviderFactory providePromoSheetProviderFactory(DataManager dataManager,
      ConfigurationRepository repository, AccountManagerWrapper wrapper, Context context,
      SmartSortManager smartSortManager, KasperskyInteractor kasperskyInteractor,
      VkAccountProvider vkAccountProvider, MailFeatureProvider mailFeatureProvider,
      SharedPreferencesProvider sharedPreferencesProvider,
      InteractorAnalyticsProvider interactorAnalyticsProvider, MailAppAnalytics analytics,
      CsatInteractor csatInteractor, SecurityCheckupInteractor securityCheckupInteractor,
      SocialBindInfoProvider socialBindInfoProvider, TimeProvider timeProvider) {
    // Passes all fifteen values straight through; if the module returns null,
    // checkNotNullFromProvides throws a NullPointerException so the failure surfaces at injection
    // time.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.promoSheetProviderFactory(dataManager, repository, wrapper, context, smartSortManager, kasperskyInteractor, vkAccountProvider, mailFeatureProvider, sharedPreferencesProvider, interactorAnalyticsProvider, analytics, csatInteractor, securityCheckupInteractor, socialBindInfoProvider, timeProvider));
  }
}
