/*
 * Builds GamificationTooltipViewModel instances for Dagger. get() pulls a dispatcher, an
 * interactor and a logger from the three providers stored at construction and passes them to
 * newInstance, which calls the view model constructor. Each get() call asks every provider again,
 * so whether these dependencies are shared depends on how those providers are scoped.
 */
package ru.pelraro.gamification.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.gamification.interactor.GamificationAppInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GamificationTooltipViewModel_Factory implements Factory<GamificationTooltipViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<GamificationAppInteractor> interactorProvider;

  private final Provider<Logger> loggerProvider;

  public GamificationTooltipViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GamificationAppInteractor> interactorProvider, Provider<Logger> loggerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.interactorProvider = interactorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public GamificationTooltipViewModel get() {
    // The provider order here must match the parameter order of newInstance and of the constructor
    // it calls.
    return newInstance(dispatcherProvider.get(), interactorProvider.get(), loggerProvider.get());
  }

  // Being static, it can build the view model from dependencies already in hand, without going
  // through any provider.
  public static GamificationTooltipViewModel newInstance(CoroutineDispatcher dispatcher,
      GamificationAppInteractor interactor, Logger logger) {
    return new GamificationTooltipViewModel(dispatcher, interactor, logger);
  }
}
