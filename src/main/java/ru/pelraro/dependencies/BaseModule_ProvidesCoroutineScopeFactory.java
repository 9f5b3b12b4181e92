/*
 * Turns a CoroutineDispatcher into a CoroutineScope. get resolves the dispatcher from its
 * provider, and the static method passes it to BaseModule.provideCoroutineScope and rejects null.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"ru.pelraro.dependencies.ApplicationScope", "ru.pelraro.dependencies.Default"})
@DaggerGenerated
public final class BaseModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public CoroutineScope get() {
    return providesCoroutineScope(dispatcherProvider.get());
  }

  public static CoroutineScope providesCoroutineScope(CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideCoroutineScope(dispatcher));
  }
}
