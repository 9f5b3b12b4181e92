/*
 * Builds a RenameFolderViewModel for Dagger from a FoldersRepository provider and a coroutine
 * dispatcher provider. get() draws one value from each provider per call and passes them to
 * newInstance. newInstance calls the constructor with the repository first and the dispatcher
 * second, the reverse of the delete-folder factory. The argument order here must therefore follow
 * this view model's own constructor.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.logic.content.impl.FoldersRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RenameFolderViewModel_Factory implements Factory<RenameFolderViewModel> {
  private final Provider<FoldersRepository> repositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public RenameFolderViewModel_Factory(Provider<FoldersRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public RenameFolderViewModel get() {
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static RenameFolderViewModel newInstance(FoldersRepository repository,
      CoroutineDispatcher dispatcher) {
    return new RenameFolderViewModel(repository, dispatcher);
  }
}
