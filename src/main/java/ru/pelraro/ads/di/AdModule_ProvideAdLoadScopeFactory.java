/*
 * Supplies the AdScope-qualified CoroutineScope by calling the module's provideCoroutineScope,
 * which takes no dependencies, and rejecting a null result.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdScope")
@DaggerGenerated
public final class AdModule_ProvideAdLoadScopeFactory implements Factory<CoroutineScope> {
  private AdModule module;

  @Override
  public CoroutineScope get() {
    // Nothing is cached here, so every call asks the module for a scope again; sharing one scope
    // depends on how this factory is wrapped.
    return proxyProvideAdLoadScope(module);
  }

  public static CoroutineScope proxyProvideAdLoadScope(AdModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScope());
  }
}
