/*
 * Creates a CoroutineScope from a CoroutineDispatcher. get() fetches the dispatcher, and
 * appCoroutineScope passes it to CoroutinesModule.INSTANCE.createCoroutineScope, so no module
 * instance is stored. The metadata records the Default qualifier used by this binding.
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
@QualifierMetadata("ru.pelraro.dependencies.Default")
@DaggerGenerated
public final class CoroutinesModule_AppCoroutineScopeFactory implements Factory<CoroutineScope> {
  private Provider dispatcherProvider;

  @Override
  public CoroutineScope get() {
    return appCoroutineScope((CoroutineDispatcher) dispatcherProvider.get());
  }

  public static CoroutineScope appCoroutineScope(CoroutineDispatcher dispatcher) {
    // A null scope from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.createCoroutineScope(dispatcher));
  }
}
