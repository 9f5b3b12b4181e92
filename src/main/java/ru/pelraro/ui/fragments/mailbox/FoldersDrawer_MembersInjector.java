package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;

/**
 * These methods assign FoldersDrawer fields directly. The fields must therefore stay visible
 * within the package and keep these names.
 */
@QualifierMetadata
@DaggerGenerated
public final class FoldersDrawer_MembersInjector implements MembersInjector<FoldersDrawer> {
  public static void injectAccessibilityViewManager(FoldersDrawer instance,
      AccessibilityViewManager manager) {
    instance.accessibilityViewManager = manager;
  }

  public static void injectConfigurationRepository(FoldersDrawer instance,
      ConfigurationRepository repository) {
    instance.configurationRepo = repository;
  }

  public static void injectAnalytics(FoldersDrawer instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
