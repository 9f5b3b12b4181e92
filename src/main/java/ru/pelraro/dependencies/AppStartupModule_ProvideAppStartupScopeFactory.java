/*
 * Builds the CoroutineScope qualified with AppStartupScope by passing a dispatcher from its
 * provider to AppStartupModule.INSTANCE.provideAppScope.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.AppStartupScope")
@DaggerGenerated
public final class AppStartupModule_ProvideAppStartupScopeFactory implements Factory<CoroutineScope> {
  /**
   * Dispatcher handed to provideAppScope; it is read on each get().
   */
  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public CoroutineScope get() {
    return provideAppStartupScope(dispatcherProvider.get());
  }

  public static CoroutineScope provideAppStartupScope(CoroutineDispatcher dispatcher) {
    // Each call asks the module for a scope, and a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppStartupModule.INSTANCE.provideAppScope(dispatcher));
  }
}
