/*
 * Creates AppUpdateViewModel from a CoroutineDispatcher, a Logger and an AppUpdateInteractor.
 * get() resolves the three providers, and newInstance passes them to the constructor in that
 * order.
 */
package ru.pelraro.appupdate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<Logger> loggerProvider;

  private Provider<AppUpdateInteractor> interactorProvider;

  @Override
  public AppUpdateViewModel get() {
    // Every call produces a new view model; the empty scope metadata means this binding shares no
    // instance.
    return newInstance(dispatcherProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  public static AppUpdateViewModel newInstance(CoroutineDispatcher dispatcher, Logger logger,
      AppUpdateInteractor interactor) {
    return new AppUpdateViewModel(dispatcher, logger, interactor);
  }
}
