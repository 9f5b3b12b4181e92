/*
 * Builds a ConsentManager for Dagger from five dependencies: the application Context, the
 * configuration repository, MailAppAnalytics, a Logger and an ErrorReporter. get() queries the
 * five providers once each in declaration order and forwards the values to provideInstance.
 * provideInstance calls the AppModule creation method and throws NullPointerException if it
 * returns null.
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
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.log.Logger;

/**
 * The Context provider is the one tagged by the application-context qualifier recorded in the
 * metadata.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppModule_ProvideConsentManagerFactory implements Factory<ConsentManager> {
  private Provider<Context> contextProvider;

  private Provider<ConfigurationRepository> configRepositoryProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<Logger> loggerProvider;

  private Provider<ErrorReporter> errorReporterProvider;

  @Override
  public ConsentManager get() {
    return provideInstance(this.contextProvider.get(), this.configRepositoryProvider.get(), this.analyticsProvider.get(), this.loggerProvider.get(), this.errorReporterProvider.get());
  }

  /**
   * @see AppModule#createConsentManager(Context, ConfigurationRepository, MailAppAnalytics, Logger, ErrorReporter)
   * @see Preconditions#f
   */
  public static ConsentManager provideInstance(Context context,
      ConfigurationRepository configRepository, MailAppAnalytics analytics, Logger logger,
      ErrorReporter errorReporter) {
    // Parameters are forwarded positionally, so the module method's order must stay context,
    // configuration, analytics, logger, error reporter.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createConsentManager(context, configRepository, analytics, logger, errorReporter));
  }
}
