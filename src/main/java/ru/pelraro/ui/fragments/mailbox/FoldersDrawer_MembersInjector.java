/*
 * Dagger members injector that sets a folders drawer's accessibility view manager, configuration
 * repository and analytics fields. Each value comes from its own provider.
 */
package ru.pelraro.ui.fragments.mailbox;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;

@QualifierMetadata
@DaggerGenerated
public final class FoldersDrawer_MembersInjector implements MembersInjector<FoldersDrawer> {
  private final Provider<AccessibilityViewManager> managerProvider;
  private final Provider<ConfigurationRepository> repositoryProvider;
  private final Provider<MailAppAnalytics> analyticsProvider;

  public FoldersDrawer_MembersInjector(Provider<AccessibilityViewManager> managerProvider, Provider<ConfigurationRepository> repositoryProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.managerProvider = managerProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(FoldersDrawer instance) {
    // Takes one value from each provider in this order and writes it straight into the instance.
    // The fields must be visible within this package for these assignments to compile.
    injectAccessibilityViewManager(instance, managerProvider.get());
    injectConfigurationRepo(instance, repositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAccessibilityViewManager(FoldersDrawer instance,
      AccessibilityViewManager manager) {
    // These static setters let one field be set on its own, without going through the providers.
    instance.accessibilityViewManager = manager;
  }

  public static void injectConfigurationRepo(FoldersDrawer instance,
      ConfigurationRepository repository) {
    instance.configurationRepo = repository;
  }

  public static void injectAnalytics(FoldersDrawer instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
