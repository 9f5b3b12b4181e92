/*
 * Builds DeleteFilterInteractorImpl objects for the dependency graph: get() pulls a
 * FiltersRepository from its provider and passes it to newInstance, which calls the constructor
 * directly.
 */
package ru.pelraro.filter.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.filter.data.FiltersRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DeleteFilterInteractorImpl_Factory implements Factory<DeleteFilterInteractorImpl> {
  private Provider<FiltersRepository> repositoryProvider;

  @Override
  public DeleteFilterInteractorImpl get() {
    // newInstance always calls the constructor, so each get() returns a new interactor.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteFilterInteractorImpl newInstance(FiltersRepository repository) {
    return new DeleteFilterInteractorImpl(repository);
  }
}
