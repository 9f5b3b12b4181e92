/*
 * A Dagger factory that creates a CleanFolderViewModel from a folders repository and a coroutine
 * dispatcher.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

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
public final class CleanFolderViewModel_Factory implements Factory<CleanFolderViewModel> {

  private Provider<FoldersRepository> repositoryProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public CleanFolderViewModel get() {
    // Each call builds a new view model, taking one value from each provider.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Lets a caller create the view model directly when it already holds both dependencies.
   */
  public static CleanFolderViewModel newInstance(FoldersRepository repository,
      CoroutineDispatcher dispatcher) {
    return new CleanFolderViewModel(repository, dispatcher);
  }
}
