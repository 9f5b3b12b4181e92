/*
 * Creates a RestoreAuthManagerImpl for Dagger from four dependencies: an account manager wrapper,
 * a data manager, analytics and a configuration repository. get() reads each provider and passes
 * the values to newInstance, which calls the constructor.
 */
package ru.pelraro.auth.consumer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings("unchecked")
public final class RestoreAuthManagerImpl_Factory implements Factory<RestoreAuthManagerImpl> {
  private Provider<AccountManagerWrapper> wrapperProvider;

  private Provider<DataManager> managerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public RestoreAuthManagerImpl get() {
    // Arguments follow the constructor's order of wrapper, data manager, analytics and repository,
    // so reordering those parameters means changing both this call and newInstance.
    return newInstance(wrapperProvider.get(), managerProvider.get(), analyticsProvider.get(), repositoryProvider.get());
  }

  public static RestoreAuthManagerImpl newInstance(AccountManagerWrapper wrapper,
      DataManager manager, MailAppAnalytics analytics, ConfigurationRepository repository) {
    return new RestoreAuthManagerImpl(wrapper, manager, analytics, repository);
  }
}
