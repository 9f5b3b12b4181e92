/*
 * Supplies the CoroutineDispatcher carrying the AppStartupScope qualifier. It needs no inputs and
 * gets the dispatcher from AppStartupModule's provideDefaultDispatcher.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Calls AppStartupModule.INSTANCE.provideDefaultDispatcher.
 * AppStartupModule_ProvideAppStartupScopeFactory requests the same CoroutineDispatcher type.
 */
@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.AppStartupScope")
@DaggerGenerated
public final class AppStartupModule_ProvideAppStartupDispatcherFactory implements Factory<CoroutineDispatcher> {
  /**
   * Delegates to the static method, so get() and a direct static call behave the same.
   */
  @Override
  public CoroutineDispatcher get() {
    return provideAppStartupDispatcher();
  }

  public static CoroutineDispatcher provideAppStartupDispatcher() {
    // The module method is named provideDefaultDispatcher while this factory is named for the
    // startup dispatcher. checkNotNullFromProvides throws a NullPointerException if it returns
    // null.
    return Preconditions.checkNotNullFromProvides(AppStartupModule.INSTANCE.provideDefaultDispatcher());
  }

  private static final class InstanceHolder {
    private static final AppStartupModule_ProvideAppStartupDispatcherFactory INSTANCE = new AppStartupModule_ProvideAppStartupDispatcherFactory();
  }
}
