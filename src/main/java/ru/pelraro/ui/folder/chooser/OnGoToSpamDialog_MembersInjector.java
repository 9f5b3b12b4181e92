/*
 * Fills the injected fields of an OnGoToSpamDialog from three Dagger providers. injectMembers
 * draws one value from each provider and assigns them in a fixed order: dataManager, then
 * analytics, then configurationRepository. Each static inject method sets a single field and can
 * be used on its own. The fields are written directly, so they must be visible to this package,
 * and they are set only after the dialog already exists.
 */
package ru.pelraro.ui.folder.chooser;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OnGoToSpamDialog_MembersInjector implements MembersInjector<OnGoToSpamDialog> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<DataManager> dataManagerProvider;

  public OnGoToSpamDialog_MembersInjector(Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<DataManager> dataManagerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(OnGoToSpamDialog instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  public static void injectDataManager(OnGoToSpamDialog instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectAnalytics(OnGoToSpamDialog instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectConfigurationRepository(OnGoToSpamDialog instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
