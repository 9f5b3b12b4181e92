/*
 * Builds the CallsDataRepository from the DataManager, the ConfigurationRepository and a
 * CallsAuthProvider. It takes the same DataManager and auth provider kinds as the CallsRepository
 * factory, with configuration added as a third input.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calls.CallsAuthProvider;
import ru.pelraro.calls.CallsDataRepository;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallsModule_ProviderCallsDataRepositoryFactory implements Factory<CallsDataRepository> {
  private Provider<DataManager> dataManagerProvider;
  private Provider<ConfigurationRepository> configurationRepositoryProvider;
  private Provider<CallsAuthProvider> callsAuthProviderProvider;

  /**
   * The three inputs go to createCallsDataRepository unchanged, and a null result throws
   * NullPointerException.
   */
  public static CallsDataRepository provideCallsDataRepository(DataManager dataManager,
      ConfigurationRepository configurationRepository, CallsAuthProvider callsAuthProvider) {
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.createCallsDataRepository(dataManager, configurationRepository, callsAuthProvider));
  }

  @Override
  public CallsDataRepository get() {
    // The providers are called left to right on each get(): data manager, configuration, then auth
    // provider.
    return provideCallsDataRepository(dataManagerProvider.get(), configurationRepositoryProvider.get(), callsAuthProviderProvider.get());
  }
}
