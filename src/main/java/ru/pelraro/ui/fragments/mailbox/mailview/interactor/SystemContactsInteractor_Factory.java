/*
 * Builds SystemContactsInteractor objects for Dagger. The constructor stores one Provider per
 * dependency, and get() pulls a value from each one and hands them to newInstance, which calls the
 * interactor's constructor directly. The scope annotation only records that the binding is
 * view-model scoped; any caching per scope is left to the component that uses this factory.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SystemContactsInteractor_Factory implements Factory<SystemContactsInteractor> {
  private final Provider<ContactDataManager> managerProvider;

  private final Provider<ConfigurationRepository> repositoryProvider;

  /**
   * Supplies the Context bound under the Hilt ApplicationContext qualifier listed in the metadata
   * above, so the interactor receives the application context.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MessageContentInteractor> interactorProvider;

  private final Provider<SharedViewModelScope> scopeProvider;

  public SystemContactsInteractor_Factory(Provider<ContactDataManager> managerProvider,
      Provider<ConfigurationRepository> repositoryProvider, Provider<Context> contextProvider,
      Provider<MessageContentInteractor> interactorProvider,
      Provider<SharedViewModelScope> scopeProvider) {
    this.managerProvider = managerProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public SystemContactsInteractor get() {
    // Each call asks every provider again and builds a new interactor. The providers are read left
    // to right, matching the constructor's parameter order.
    return newInstance(managerProvider.get(), repositoryProvider.get(), contextProvider.get(), interactorProvider.get(), scopeProvider.get());
  }

  public static SystemContactsInteractor newInstance(ContactDataManager manager,
      ConfigurationRepository repository, Context context, MessageContentInteractor interactor,
      SharedViewModelScope scope) {
    return new SystemContactsInteractor(manager, repository, context, interactor, scope);
  }
}
