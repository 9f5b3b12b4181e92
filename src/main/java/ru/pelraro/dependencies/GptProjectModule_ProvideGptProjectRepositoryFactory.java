/*
 * Supplies GptProjectRepository from a GptProjectDataSource and a Logger via GptProjectModule's
 * shared INSTANCE. It sits between the data source factory and the interactor factory in this
 * package.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.gpt.project.GptProjectDataSource;
import ru.pelraro.logic.gpt.project.GptProjectRepository;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class GptProjectModule_ProvideGptProjectRepositoryFactory implements Factory<GptProjectRepository> {
  private Provider sourceProvider;

  private Provider loggerProvider;

  public static GptProjectRepository provideGptProjectRepository(GptProjectDataSource source,
      Logger logger) {
    return (GptProjectRepository) Preconditions.checkNotNullFromProvides(GptProjectModule.INSTANCE.provideGptProjectRepository(source, logger));
  }

  @Override
  public GptProjectRepository get() {
    // The data source is fetched before the logger; each cast fails with ClassCastException if its
    // provider returns another type.
    return provideGptProjectRepository((GptProjectDataSource) sourceProvider.get(), (Logger) loggerProvider.get());
  }
}
