/*
 * Supplies the MainImmediate-qualified CoroutineDispatcher from
 * CoroutinesModule.INSTANCE.provideMainImmediateDispatcher. Its own qualifier keeps it from
 * clashing with the Main, Default, IO and Cpu dispatcher bindings of the same type.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.MainImmediate")
@DaggerGenerated
public final class CoroutinesModule_ProvidesMainImmediateDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainImmediateDispatcher();
  }

  public static CoroutineDispatcher provideMainImmediateDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideMainImmediateDispatcher());
  }

  /**
   * Single factory instance, created lazily and thread-safely by JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvidesMainImmediateDispatcherFactory INSTANCE = new CoroutinesModule_ProvidesMainImmediateDispatcherFactory();
  }
}
