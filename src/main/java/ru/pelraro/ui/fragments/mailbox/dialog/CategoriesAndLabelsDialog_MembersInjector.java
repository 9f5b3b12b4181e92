/*
 * Fills the two injected fields of CategoriesAndLabelsDialog, dataManager and
 * configurationRepository, from their providers. injectMembers queries each provider once per call
 * and assigns the result through static helpers. Those helpers write the fields directly, so the
 * fields cannot be private. create builds an injector from the two providers.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@QualifierMetadata
@DaggerGenerated
public final class CategoriesAndLabelsDialog_MembersInjector implements MembersInjector<CategoriesAndLabelsDialog> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public CategoriesAndLabelsDialog_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<CategoriesAndLabelsDialog> create(Provider<DataManager> dataManagerProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new CategoriesAndLabelsDialog_MembersInjector(dataManagerProvider, configurationRepositoryProvider);
  }

  @Override
  public void injectMembers(CategoriesAndLabelsDialog instance) {
    // The data manager is set before the configuration repository, and each provider is queried
    // anew on every injectMembers call.
    injectDataManager(instance, dataManagerProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  /**
   * The annotation records which field this helper writes; the assignment has no null check, so a
   * null from the provider is stored as is.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.dataManager")
  public static void injectDataManager(CategoriesAndLabelsDialog instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.configurationRepository")
  public static void injectConfigurationRepository(CategoriesAndLabelsDialog instance, ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
