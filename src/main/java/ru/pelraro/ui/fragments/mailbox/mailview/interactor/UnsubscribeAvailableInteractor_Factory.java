/*
 * Creates UnsubscribeAvailableInteractor objects for Dagger by holding a Provider for each of its
 * five constructor arguments. In get(), it resolves them and passes them to newInstance. The
 * static newInstance lets callers that already hold the dependencies build the interactor without
 * providers.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;

/**
 * A {@link Factory} for {@link UnsubscribeAvailableInteractor}.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UnsubscribeAvailableInteractor_Factory implements Factory<UnsubscribeAvailableInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<DataManager> managerProvider;

  /**
   * This Context is the one bound under the ApplicationContext qualifier named in the metadata.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MessageContentInteractor> interactorProvider;

  private final Provider<HeaderInfoInteractor> headerInteractorProvider;

  public UnsubscribeAvailableInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<DataManager> managerProvider, Provider<Context> contextProvider,
      Provider<MessageContentInteractor> interactorProvider,
      Provider<HeaderInfoInteractor> headerInteractorProvider) {
    this.scopeProvider = scopeProvider;
    this.managerProvider = managerProvider;
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
    this.headerInteractorProvider = headerInteractorProvider;
  }

  @Override
  public UnsubscribeAvailableInteractor get() {
    // Resolves the providers left to right in constructor order. A new interactor is returned on
    // every call, since any reuse within a view-model scope is handled outside this factory.
    return newInstance(scopeProvider.get(), managerProvider.get(), contextProvider.get(), interactorProvider.get(), headerInteractorProvider.get());
  }

  /**
   * The parameter order must stay in step with the interactor's constructor, which this calls
   * unchanged.
   */
  public static UnsubscribeAvailableInteractor newInstance(SharedViewModelScope scope,
      DataManager manager, Context context, MessageContentInteractor interactor,
      HeaderInfoInteractor headerInteractor) {
    return new UnsubscribeAvailableInteractor(scope, manager, context, interactor, headerInteractor);
  }
}
