/*
 * Supplies GptProjectInteractor, which GptProjectModule builds from a GptProjectRepository. That
 * repository is the type produced by the repository factory in this package, which completes the
 * chain from data source to interactor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.gpt.project.GptProjectInteractor;
import ru.pelraro.logic.gpt.project.GptProjectRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class GptProjectModule_ProvideGptProjectInteractorFactory implements Factory<GptProjectInteractor> {
  private Provider repositoryProvider;

  public static GptProjectInteractor provideGptProjectInteractor(GptProjectRepository repository) {
    return (GptProjectInteractor) Preconditions.checkNotNullFromProvides(GptProjectModule.INSTANCE.provideGptProjectInteractor(repository));
  }

  @Override
  public GptProjectInteractor get() {
    // The repository is fetched again through its provider on every call; this class caches
    // nothing.
    return provideGptProjectInteractor((GptProjectRepository) repositoryProvider.get());
  }
}
