/*
 * Builds a DeleteFolderProgressViewModel for Dagger from two providers, one for a coroutine
 * dispatcher and one for a FoldersRepository. get() draws a value from each provider on every call
 * and passes both to newInstance, which calls the constructor with the dispatcher first and the
 * repository second. newInstance can also be called directly when both dependencies are already at
 * hand, without going through any provider.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation;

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
public final class DeleteFolderProgressViewModel_Factory implements Factory<DeleteFolderProgressViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<FoldersRepository> repositoryProvider;

  public DeleteFolderProgressViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FoldersRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteFolderProgressViewModel get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static DeleteFolderProgressViewModel newInstance(CoroutineDispatcher dispatcher,
      FoldersRepository repository) {
    return new DeleteFolderProgressViewModel(dispatcher, repository);
  }
}
