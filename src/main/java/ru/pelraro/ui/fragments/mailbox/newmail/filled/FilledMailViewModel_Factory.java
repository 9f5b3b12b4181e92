/*
 * Builds a FilledMailViewModel on demand from two dependencies, a FilledMailInteractor and a
 * MarkOperationsInteractor, each read from its injected provider only when get runs. get fetches
 * the pair and passes it to the static newInstance, which holds the single constructor call. Code
 * that already has both objects can call newInstance directly and skip the providers.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MarkOperationsInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilledMailViewModel_Factory implements Factory<FilledMailViewModel> {
  private final Provider<FilledMailInteractor> interactorProvider;

  private final Provider<MarkOperationsInteractor> markOperationsInteractorProvider;

  public FilledMailViewModel_Factory(Provider<FilledMailInteractor> interactorProvider,
      Provider<MarkOperationsInteractor> markOperationsInteractorProvider) {
    this.interactorProvider = interactorProvider;
    this.markOperationsInteractorProvider = markOperationsInteractorProvider;
  }

  @Override
  public FilledMailViewModel get() {
    // The interactor provider is asked first and the mark-operations provider second, which
    // matches the constructor's argument order. Each call makes a new view model; whether the
    // interactors are shared between view models depends on the providers' scoping.
    return newInstance(interactorProvider.get(), markOperationsInteractorProvider.get());
  }

  // If the FilledMailViewModel constructor changes, both this signature and the call in get must
  // change with it.
  public static FilledMailViewModel newInstance(FilledMailInteractor interactor,
      MarkOperationsInteractor markOperationsInteractor) {
    return new FilledMailViewModel(interactor, markOperationsInteractor);
  }
}
