/*
 * Sets the three injectable fields of a SnoozeBroadcastReceiver: scheduler, analytics and
 * configuration repository. injectMembers wraps each provider in DoubleCheck.lazy, so the receiver
 * gets Lazy handles. No dependency is built until the receiver first calls get on it, and after
 * that the same Lazy keeps returning that object. The static inject methods write the fields
 * directly and can also be used on their own with any Lazy.
 */
package ru.pelraro.util.push.notification.snooze;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.march.internal.work.WorkScheduler;

@DaggerGenerated
@QualifierMetadata
public final class SnoozeBroadcastReceiver_MembersInjector implements MembersInjector<SnoozeBroadcastReceiver> {
  private final Provider<WorkScheduler> schedulerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  /**
   * The providers are only stored here; nothing is requested from them until a Lazy is resolved.
   */
  public SnoozeBroadcastReceiver_MembersInjector(Provider<WorkScheduler> schedulerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<SnoozeBroadcastReceiver> create(
      Provider<WorkScheduler> schedulerProvider, Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new SnoozeBroadcastReceiver_MembersInjector(schedulerProvider, analyticsProvider, configurationRepositoryProvider);
  }

  @Override
  public void injectMembers(SnoozeBroadcastReceiver instance) {
    // Every injectMembers call makes fresh Lazy wrappers. Two receivers therefore share one
    // instance only if the provider itself returns the same object.
    injectScheduler(instance, DoubleCheck.lazy(schedulerProvider));
    injectAnalytics(instance, DoubleCheck.lazy(analyticsProvider));
    injectConfigurationRepository(instance, DoubleCheck.lazy(configurationRepositoryProvider));
  }

  /**
   * The annotation names the target field, and the direct assignment requires that field to be
   * reachable from this package.
   */
  @InjectedFieldSignature("ru.pelraro.util.push.notification.snooze.SnoozeBroadcastReceiver.scheduler")
  public static void injectScheduler(SnoozeBroadcastReceiver instance,
      Lazy<WorkScheduler> scheduler) {
    instance.scheduler = scheduler;
  }

  @InjectedFieldSignature("ru.pelraro.util.push.notification.snooze.SnoozeBroadcastReceiver.analytics")
  public static void injectAnalytics(SnoozeBroadcastReceiver instance,
      Lazy<MailAppAnalytics> analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.util.push.notification.snooze.SnoozeBroadcastReceiver.configurationRepository")
  public static void injectConfigurationRepository(SnoozeBroadcastReceiver instance,
      Lazy<ConfigurationRepository> configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
