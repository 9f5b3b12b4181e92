package ru.pelraro.ui.fragments.mailbox;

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

/**
 * Static setters that assign each injected field of MailViewFragment directly. This requires those
 * fields not to be private.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailViewFragment_MembersInjector implements MembersInjector<MailViewFragment> {
  // The Logger argument is stored in the field named loggerFactory.
  public static void injectLogger(MailViewFragment instance, Logger loggerFactory) {
    instance.loggerFactory = loggerFactory;
  }

  // Raw Lazy, which is why rawtypes is suppressed. The tracker is obtained only on the first
  // get(), not when this runs.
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
