/*
 * Builds LoginLogsViewModel objects: get reads the interactor, the coroutine scope and the
 * dispatcher from their providers in that order and passes them to newInstance, which hands them
 * to the constructor in the same order. Each call creates a new view model.
 */
package ru.pelraro.ui.auth.universal.logscollector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginLogsViewModel_Factory implements Factory<LoginLogsViewModel> {
  private Provider<LoginLogsInteractor> interactorProvider;

  private Provider<CoroutineScope> scopeProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public LoginLogsViewModel get() {
    // All three providers are asked on every call, so whether view models share a scope or
    // dispatcher depends on each provider's own scoping.
    return newInstance(interactorProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  /**
   * Lets a caller that already holds the interactor, scope and dispatcher build the view model
   * without providers.
   */
  public static LoginLogsViewModel newInstance(LoginLogsInteractor interactor,
      CoroutineScope scope, CoroutineDispatcher dispatcher) {
    return new LoginLogsViewModel(interactor, scope, dispatcher);
  }
}
