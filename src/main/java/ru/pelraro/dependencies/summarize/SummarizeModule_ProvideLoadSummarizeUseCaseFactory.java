/*
 * Builds LoadSummarizeUseCase by calling createLoadSummarizeUseCase on a SummarizeModule instance
 * held by the factory. The Logger, Configuration and SummarizeRepository it needs are each fetched
 * from their own provider. The module is an object passed into the constructor rather than a
 * static INSTANCE, so the caller decides which module instance backs every use case built here.
 */
package ru.pelraro.dependencies.summarize;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.LoadSummarizeUseCase;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SummarizeModule_ProvideLoadSummarizeUseCaseFactory implements Factory<LoadSummarizeUseCase> {
  /**
   * Kept for the factory's lifetime and passed to the static method on every get().
   */
  private final SummarizeModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<SummarizeRepository> repositoryProvider;

  public SummarizeModule_ProvideLoadSummarizeUseCaseFactory(SummarizeModule module,
      Provider<Logger> loggerProvider, Provider<Configuration> configurationProvider,
      Provider<SummarizeRepository> repositoryProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.configurationProvider = configurationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoadSummarizeUseCase get() {
    // All three providers are queried on each call, in the order of the static method's
    // parameters; nothing is cached here.
    return provideLoadSummarizeUseCase(module, loggerProvider.get(), configurationProvider.get(), repositoryProvider.get());
  }

  public static LoadSummarizeUseCase provideLoadSummarizeUseCase(SummarizeModule instance,
      Logger logger, Configuration configuration, SummarizeRepository repository) {
    return (LoadSummarizeUseCase) Preconditions.checkNotNullFromProvides(instance.createLoadSummarizeUseCase(logger, configuration, repository));
  }
}
