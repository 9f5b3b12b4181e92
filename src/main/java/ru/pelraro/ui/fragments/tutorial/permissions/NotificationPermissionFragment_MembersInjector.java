/*
 * Fills NotificationPermissionFragment's two injected fields. injectMembers takes one instance
 * from each provider at injection time, first the configuration repository and then analytics. It
 * passes them to static setters that write the package-visible fields configRepository and
 * analytics directly.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationPermissionFragment_MembersInjector implements MembersInjector<NotificationPermissionFragment> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;
  private final Provider<MailAppAnalytics> analyticsProvider;

  // The providers are only stored here; nothing is obtained from them until injectMembers runs.
  public NotificationPermissionFragment_MembersInjector(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(NotificationPermissionFragment instance) {
    // Both values are fetched eagerly with get(), with no Lazy wrapper, so each provider's object
    // is obtained as soon as the fragment is injected.
    injectConfigRepository(instance, configurationRepositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectConfigRepository(NotificationPermissionFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configRepository = configurationRepository;
  }

  public static void injectAnalytics(NotificationPermissionFragment instance,
      MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
