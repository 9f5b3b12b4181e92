/*
 * Supplies the Main-qualified CoroutineDispatcher by calling
 * CoroutinesModule.INSTANCE.provideMainDispatcher. With no dependencies, get() and the static
 * provideMainDispatcher do the same work.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.Main")
@DaggerGenerated
public final class CoroutinesModule_ProvidesMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher();
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    // Nothing is cached in this class, so each call asks the module again; whether the same
    // dispatcher comes back depends on the module.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideMainDispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvidesMainDispatcherFactory INSTANCE = new CoroutinesModule_ProvidesMainDispatcherFactory();
  }
}
