/*
 * Supplies the Cpu-qualified CoroutineDispatcher. The static provideViewModelDispatcher calls
 * CoroutinesModule.INSTANCE.provideCpuDispatcher, so the method name here differs from the module
 * method it forwards to.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.Cpu")
@DaggerGenerated
public final class CoroutinesModule_ProvidesViewModelDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideViewModelDispatcher();
  }

  public static CoroutineDispatcher provideViewModelDispatcher() {
    // The qualifier recorded for this binding is Cpu, so consumers request this dispatcher by that
    // qualifier, not by the method name.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideCpuDispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvidesViewModelDispatcherFactory INSTANCE = new CoroutinesModule_ProvidesViewModelDispatcherFactory();
  }
}
