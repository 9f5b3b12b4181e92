/*
 * Supplies the IO-qualified CoroutineDispatcher from
 * CoroutinesModule.INSTANCE.provideIoDispatcher. Several dispatcher factories share the
 * CoroutineDispatcher type and are told apart by their qualifier.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.IO")
@DaggerGenerated
public final class CoroutinesModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideIoDispatcher());
  }

  /**
   * Holds one factory instance, built on the first use of this holder class.
   */
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvidesIoDispatcherFactory INSTANCE = new CoroutinesModule_ProvidesIoDispatcherFactory();
  }
}
