/*
 * Dagger factory for ShrinkAppStartup: get() resolves the shrink manager and a coroutine scope and
 * passes them to newInstance, which builds a new instance each time.
 */
package ru.pelraro.setup.action;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.logic.shrink.service.ShrinkManager;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.AppStartupScope")
@DaggerGenerated
public final class ShrinkAppStartup_Factory implements Factory<ShrinkAppStartup> {
  private Provider<ShrinkManager> managerProvider;

  private Provider<CoroutineScope> scopeProvider;

  @Override
  public ShrinkAppStartup get() {
    return newInstance(managerProvider.get(), scopeProvider.get());
  }

  /**
   * Static entry point taking a resolved manager and scope.
   */
  public static ShrinkAppStartup newInstance(ShrinkManager manager, CoroutineScope scope) {
    return new ShrinkAppStartup(manager, scope);
  }
}
