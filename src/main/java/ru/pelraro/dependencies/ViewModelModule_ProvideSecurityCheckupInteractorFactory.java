/*
 * Creates a SecurityCheckupInteractor from configuration, mail data, a coroutine scope, a helpers
 * repository, local helpers storage and the account manager wrapper. get() resolves six providers
 * in order and passes them to provideSecurityCheckupInteractor, which delegates to
 * ViewModelModule.INSTANCE and refuses a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.LocalHelpersStorage;
import ru.pelraro.logic.security.checkup.SecurityCheckupInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelModule_ProvideSecurityCheckupInteractorFactory implements Factory<SecurityCheckupInteractor> {
  private Provider<ConfigurationRepository> repositorySource;

  private Provider<DataManager> dataManagerSource;

  /**
   * Supplies the CoroutineScope handed to the interactor; which scope it is, and so how long work
   * launched in it lives, is fixed by the binding behind this provider.
   */
  private Provider<CoroutineScope> scopeSource;

  private Provider<HelpersRepository> helpersRepositorySource;

  private Provider<AccountManagerWrapper> accountManagerSource;

  private Provider<LocalHelpersStorage> helpersStorageSource;

  @Override
  public SecurityCheckupInteractor get() {
    return provideSecurityCheckupInteractor(repositorySource.get(), dataManagerSource.get(), scopeSource.get(), helpersRepositorySource.get(), accountManagerSource.get(), helpersStorageSource.get());
  }

  public static SecurityCheckupInteractor provideSecurityCheckupInteractor(
      ConfigurationRepository repository, DataManager dataManager, CoroutineScope scope,
      HelpersRepository helpersRepository, AccountManagerWrapper accountManagerWrapper,
      LocalHelpersStorage localHelpersStorage) {
    // Null from the module becomes a NullPointerException here, so a missing interactor fails at
    // injection rather than later.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.securityCheckupInteractor(repository, dataManager, scope, helpersRepository, accountManagerWrapper, localHelpersStorage));
  }
}
