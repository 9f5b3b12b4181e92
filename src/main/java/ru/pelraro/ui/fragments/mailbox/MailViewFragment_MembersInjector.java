/*
 * Fills the injected fields of a MailViewFragment from eight providers when Dagger calls
 * injectMembers. The constructor only stores the providers. injectMembers pulls one value from
 * each and hands it to a static setter that writes the fragment field directly, so those fields
 * must be visible to this package. The app metrics tracker is not resolved eagerly but wrapped in
 * a Lazy, so it is created only when the fragment first asks for it.
 */
package ru.pelraro.ui.fragments.mailbox;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics;
import ru.pelraro.ui.fragments.mailbox.plates.calendar.CalendarDelegatesFactory;
import ru.pelraro.util.log.Logger;
import ru.pelraro.util.reporter.AppReporter;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailViewFragment_MembersInjector implements MembersInjector<MailViewFragment> {
  private final Provider<Logger> loggerFactoryProvider;
  // Typed as Object, so the value reaches the fragment only through the raw Lazy wrapper built in
  // injectMembers.
  private final Provider<Object> appMetricsTrackerLazyProvider;
  private final Provider<AppReporter> appReporterProvider;
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;
  private final Provider<CalendarDelegatesFactory> calendarDelegatesFactoryProvider;
  private final Provider<EmailsActionAnalyticsHandler> emailsActionAnalyticsHandlerProvider;
  private final Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;
  private final Provider<ShareMailAnalytics> shareMailAnalyticsProvider;

  // Providers are stored, not invoked, so no dependency is created until injectMembers runs.
  public MailViewFragment_MembersInjector(Provider<Logger> loggerFactoryProvider, Provider<Object> appMetricsTrackerLazyProvider, Provider<AppReporter> appReporterProvider, Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<CalendarDelegatesFactory> calendarDelegatesFactoryProvider, Provider<EmailsActionAnalyticsHandler> emailsActionAnalyticsHandlerProvider, Provider<ImageLoaderRepository> imageLoaderRepositoryProvider, Provider<ShareMailAnalytics> shareMailAnalyticsProvider) {
    this.loggerFactoryProvider = loggerFactoryProvider;
    this.appMetricsTrackerLazyProvider = appMetricsTrackerLazyProvider;
    this.appReporterProvider = appReporterProvider;
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.calendarDelegatesFactoryProvider = calendarDelegatesFactoryProvider;
    this.emailsActionAnalyticsHandlerProvider = emailsActionAnalyticsHandlerProvider;
    this.imageLoaderRepositoryProvider = imageLoaderRepositoryProvider;
    this.shareMailAnalyticsProvider = shareMailAnalyticsProvider;
  }

  @Override
  public void injectMembers(MailViewFragment instance) {
    // Each provider's get() is called once per injection, in this fixed order; a provider that
    // throws stops injection and leaves the remaining fields unset.
    injectLoggerFactory(instance, loggerFactoryProvider.get());
    // DoubleCheck.lazy defers the provider call until the first get() and then returns the same
    // cached instance on every later call, even across threads.
    injectAppMetricsTrackerLazy(instance, DoubleCheck.lazy(appMetricsTrackerLazyProvider));
    injectAppReporter(instance, appReporterProvider.get());
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectCalendarDelegatesFactory(instance, calendarDelegatesFactoryProvider.get());
    injectEmailsActionAnalyticsHandler(instance, emailsActionAnalyticsHandlerProvider.get());
    injectImageLoaderRepository(instance, imageLoaderRepositoryProvider.get());
    injectShareMailAnalytics(instance, shareMailAnalyticsProvider.get());
  }

  // Static setters let other generated code inject a single field without building the whole
  // injector; each one simply overwrites the current field value.
  public static void injectLoggerFactory(MailViewFragment instance, Logger loggerFactory) {
    instance.loggerFactory = loggerFactory;
  }

  // Takes a raw Lazy, matching the Object-typed provider that is wrapped for it.
  public static void injectAppMetricsTrackerLazy(MailViewFragment instance,
      Lazy appMetricsTrackerLazy) {
    instance.appMetricsTrackerLazy = appMetricsTrackerLazy;
  }

  public static void injectAppReporter(MailViewFragment instance, AppReporter appReporter) {
    instance.appReporter = appReporter;
  }

  public static void injectAuthOperationExecutor(MailViewFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  public static void injectCalendarDelegatesFactory(MailViewFragment instance,
      CalendarDelegatesFactory calendarDelegatesFactory) {
    instance.calendarDelegatesFactory = calendarDelegatesFactory;
  }

  public static void injectEmailsActionAnalyticsHandler(MailViewFragment instance,
      EmailsActionAnalyticsHandler emailsActionAnalyticsHandler) {
    instance.emailsActionAnalyticsHandler = emailsActionAnalyticsHandler;
  }

  public static void injectImageLoaderRepository(MailViewFragment instance,
      ImageLoaderRepository imageLoaderRepository) {
    instance.imageLoaderRepository = imageLoaderRepository;
  }

  public static void injectShareMailAnalytics(MailViewFragment instance,
      ShareMailAnalytics shareMailAnalytics) {
    instance.shareMailAnalytics = shareMailAnalytics;
  }
}
