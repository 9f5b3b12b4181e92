/*
 * Supplies ScreenshotViewModel instances to Dagger. get() reads each of the five providers
 * captured at construction once. The resulting scope, logger, share interactor, bitmap repository
 * and analytics objects go straight into the view-model constructor through newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailInteractor;
import ru.pelraro.util.log.Logger;

/**
 * The scope metadata names Hilt's ViewModelScoped annotation, while the other factories in this
 * package leave it empty. This factory still builds a new object on every get() call.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ScreenshotViewModel_Factory implements Factory<ScreenshotViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<ShareMailInteractor> interactorProvider;

  private Provider<ScreenshotBitmapRepository> repositoryProvider;

  private Provider<ShareMailAnalytics> analyticsProvider;

  public ScreenshotViewModel_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Logger> loggerProvider, Provider<ShareMailInteractor> interactorProvider,
      Provider<ScreenshotBitmapRepository> repositoryProvider,
      Provider<ShareMailAnalytics> analyticsProvider) {
    this.scopeProvider = scopeProvider;
    this.loggerProvider = loggerProvider;
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ScreenshotViewModel get() {
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  /**
   * Static path for callers that already hold all five dependencies, so no providers are needed.
   * Argument order must match the ScreenshotViewModel constructor.
   */
  public static ScreenshotViewModel newInstance(SharedViewModelScope scope, Logger logger,
      ShareMailInteractor interactor, ScreenshotBitmapRepository repository,
      ShareMailAnalytics analytics) {
    return new ScreenshotViewModel(scope, logger, interactor, repository, analytics);
  }
}
