/*
 * Assembles this feature's interactor from seven dependencies, among them the application Context,
 * preferences, configuration and the data manager. get() pulls one value from each provider and
 * passes them in declaration order to the static method. That method delegates to the module
 * singleton and rejects a null result. The preferences input has the same type that the
 * neighbouring preferences factory in this package produces.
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
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.StringResolver;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class KasperskyModule_ProvideKasperskyInteractorFactory implements Factory<KasperskyInteractor> {
  private Provider<StringResolver> stringResolverProvider;

  private Provider<Navigator> navigatorProvider;

  /**
   * Per the ApplicationContext qualifier metadata, this provider stands for the application-wide
   * Context rather than an Activity one.
   */
  private Provider<Context> contextProvider;

  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private Provider<KasperskyPreferences> kasperskyPreferencesProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<DataManager> dataManagerProvider;

  @Override
  public KasperskyInteractor get() {
    return proxyProvideKasperskyInteractor(stringResolverProvider.get(), navigatorProvider.get(), contextProvider.get(), mailAppAnalyticsProvider.get(), kasperskyPreferencesProvider.get(), configurationRepositoryProvider.get(), dataManagerProvider.get());
  }

  /**
   * All seven parameter types differ, so an argument passed in the wrong position fails at build
   * time instead of at run time. A null module result throws NullPointerException.
   */
  public static KasperskyInteractor proxyProvideKasperskyInteractor(StringResolver stringResolver,
      Navigator navigator, Context context, MailAppAnalytics mailAppAnalytics,
      KasperskyPreferences kasperskyPreferences,
      ConfigurationRepository configurationRepository, DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyInteractor(stringResolver, navigator, context, mailAppAnalytics, kasperskyPreferences, configurationRepository, dataManager));
  }
}
