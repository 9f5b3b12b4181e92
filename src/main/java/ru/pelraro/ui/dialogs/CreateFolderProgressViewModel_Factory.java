/*
 * Creates CreateFolderProgressViewModel instances for Dagger: each get call takes a
 * FoldersRepository and a CoroutineDispatcher from their providers and passes them to the
 * constructor through newInstance.
 */
package ru.pelraro.ui.dialogs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.logic.content.impl.FoldersRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CreateFolderProgressViewModel_Factory implements Factory<CreateFolderProgressViewModel> {
  private Provider<FoldersRepository> repositoryProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public CreateFolderProgressViewModel get() {
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static path that builds the view model straight from the given dependencies, bypassing the
   * providers.
   */
  public static CreateFolderProgressViewModel newInstance(FoldersRepository repository,
      CoroutineDispatcher dispatcher) {
    return new CreateFolderProgressViewModel(repository, dispatcher);
  }
}
