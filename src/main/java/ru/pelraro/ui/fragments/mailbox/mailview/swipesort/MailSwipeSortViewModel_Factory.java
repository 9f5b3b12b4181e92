/*
 * Builds MailSwipeSortViewModel instances for Dagger. The constructor stores one Provider for each
 * of the view model's eight dependencies. get() pulls a value from every provider and passes them
 * to newInstance, which calls the view model constructor directly. The factory keeps no state
 * besides the providers, so each get() call builds a new view model. Whether the dependencies
 * themselves are shared between those view models depends on how each provider is scoped.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.GradualLoadingInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.StackedItemsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.SwipeSortOperationInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailSwipeSortViewModel_Factory implements Factory<MailSwipeSortViewModel> {
  // Providers are resolved lazily, on each get() call rather than when the factory is built. The
  // fields follow the same order as the view model constructor's parameters.
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<Configuration.SwipeSort> sortConfigProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<StackedItemsInteractor> stackedItemsInteractorProvider;

  private final Provider<GradualLoadingInteractor> gradualLoadingInteractorProvider;

  private final Provider<SwipeSortOperationInteractor> operationInteractorProvider;

  private final Provider<SwipeSortAnalyticsWrapper> analyticsWrapperProvider;

  public MailSwipeSortViewModel_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<Configuration.SwipeSort> sortConfigProvider,
      Provider<Logger> loggerProvider,
      Provider<StackedItemsInteractor> stackedItemsInteractorProvider,
      Provider<GradualLoadingInteractor> gradualLoadingInteractorProvider,
      Provider<SwipeSortOperationInteractor> operationInteractorProvider,
      Provider<SwipeSortAnalyticsWrapper> analyticsWrapperProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.sortConfigProvider = sortConfigProvider;
    this.loggerProvider = loggerProvider;
    this.stackedItemsInteractorProvider = stackedItemsInteractorProvider;
    this.gradualLoadingInteractorProvider = gradualLoadingInteractorProvider;
    this.operationInteractorProvider = operationInteractorProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  @Override
  public MailSwipeSortViewModel get() {
    // Providers are queried left to right, from scope to analytics wrapper. If one throws, the
    // later providers are never called and no view model is built. The argument order must stay
    // aligned with the positional parameters of newInstance.
    return newInstance(scopeProvider.get(), accessorProvider.get(), sortConfigProvider.get(), loggerProvider.get(), stackedItemsInteractorProvider.get(), gradualLoadingInteractorProvider.get(), operationInteractorProvider.get(), analyticsWrapperProvider.get());
  }

  // A static entry point for callers that already hold the dependencies and need no providers. It
  // makes no null checks of its own and passes every argument straight to the constructor.
  public static MailSwipeSortViewModel newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, Configuration.SwipeSort sortConfig, Logger logger,
      StackedItemsInteractor stackedItemsInteractor,
      GradualLoadingInteractor gradualLoadingInteractor,
      SwipeSortOperationInteractor operationInteractor,
      SwipeSortAnalyticsWrapper analyticsWrapper) {
    return new MailSwipeSortViewModel(scope, accessor, sortConfig, logger, stackedItemsInteractor, gradualLoadingInteractor, operationInteractor, analyticsWrapper);
  }
}
