/*
 * Builds a CalendarDelegatesFactory from four inputs: an ImageLoaderRepository, a
 * ConfigurationRepository, a Logger and MailAppAnalytics. It delegates to CalendarAppModule rather
 * than BaseModule. get resolves each provider, and the static method passes them on, throwing if
 * the module returns null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.mailbox.plates.calendar.CalendarDelegatesFactory;
import ru.pelraro.util.log.Logger;

/**
 * Neither scope nor qualifier is recorded. The Logger therefore comes from the unqualified
 * binding, and every call asks the module for a new delegates factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CalendarAppModule_ProvideCalendarDelegatesFactoryFactory implements Factory<CalendarDelegatesFactory> {
  private Provider<ImageLoaderRepository> repositoryProvider;

  private Provider<ConfigurationRepository> repository1Provider;

  private Provider<Logger> loggerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  @Override
  public CalendarDelegatesFactory get() {
    // The four providers are resolved in argument order, left to right, on each call.
    return provideCalendarDelegatesFactory(repositoryProvider.get(), repository1Provider.get(), loggerProvider.get(), analyticsProvider.get());
  }

  /**
   * repository is the image-loader repository and repository1 the configuration one. Their order
   * must match createCalendarDelegatesFactory.
   */
  public static CalendarDelegatesFactory provideCalendarDelegatesFactory(
      ImageLoaderRepository repository, ConfigurationRepository repository1, Logger logger,
      MailAppAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(CalendarAppModule.INSTANCE.createCalendarDelegatesFactory(repository, repository1, logger, analytics));
  }
}
