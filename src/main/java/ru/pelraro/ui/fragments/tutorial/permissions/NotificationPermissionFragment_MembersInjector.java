package ru.pelraro.ui.fragments.tutorial.permissions;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

/**
 * These static setters assign fields directly. The configurationRepository and analytics fields on
 * NotificationPermissionFragment must therefore stay non-private.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationPermissionFragment_MembersInjector implements MembersInjector<NotificationPermissionFragment> {
  public static void injectConfigurationRepository(NotificationPermissionFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configRepository = configurationRepository;
  }

  public static void injectAnalytics(NotificationPermissionFragment instance,
      MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
