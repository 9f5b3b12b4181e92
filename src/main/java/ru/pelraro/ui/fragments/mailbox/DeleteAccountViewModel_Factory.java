/*
 * A Dagger Factory for DeleteAccountViewModel built from two Providers. get() resolves the
 * interactor and the executor and passes them to the static newInstance. newInstance also lets
 * callers that already hold the instances build the view model without providers.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.interactor.AccessCoroutineExecutor;

/**
 * Creates a new DeleteAccountViewModel on each get() call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<DeleteAccountInteractor> interactorProvider;

  private final Provider<AccessCoroutineExecutor> executorProvider;

  public DeleteAccountViewModel_Factory(Provider<DeleteAccountInteractor> interactorProvider,
      Provider<AccessCoroutineExecutor> executorProvider) {
    this.interactorProvider = interactorProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // Both providers are asked on every call. Their own scoping decides whether the interactor and
    // the executor are shared between view models.
    return newInstance(interactorProvider.get(), executorProvider.get());
  }

  public static DeleteAccountViewModel newInstance(DeleteAccountInteractor interactor,
      AccessCoroutineExecutor executor) {
    return new DeleteAccountViewModel(interactor, executor);
  }
}
