/*
 * Builds RateSummarizeUseCase from a single SummarizeRepository, fetched from the stored provider,
 * by calling createRateSummarizeUseCase on the SummarizeModule instance passed into the
 * constructor.
 */
package ru.pelraro.dependencies.summarize;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.cmd.server.summarize.SummarizeRepository;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.RateSummarizeUseCase;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SummarizeModule_ProvideRateSummarizeUseCaseFactory implements Factory<RateSummarizeUseCase> {
  /**
   * The module whose create method builds the result; it is not read from a static INSTANCE, so
   * the constructor's caller chooses it.
   */
  private final SummarizeModule module;

  private final Provider<SummarizeRepository> repositoryProvider;

  public SummarizeModule_ProvideRateSummarizeUseCaseFactory(SummarizeModule module,
      Provider<SummarizeRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RateSummarizeUseCase get() {
    return provideRateSummarizeUseCase(module, repositoryProvider.get());
  }

  public static RateSummarizeUseCase provideRateSummarizeUseCase(SummarizeModule instance,
      SummarizeRepository repository) {
    // A null returned by the module makes checkNotNullFromProvides throw rather than returning
    // null.
    return (RateSummarizeUseCase) Preconditions.checkNotNullFromProvides(instance.createRateSummarizeUseCase(repository));
  }
}
