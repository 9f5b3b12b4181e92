/*
 * Supplies the CoroutineDispatcher that the component hands to its view-model factories. Despite
 * the class name, the static proxy calls the module's provideDefaultDispatcher. The result goes
 * through checkNotNullFromProvides, so a null dispatcher fails at that point. Each get() repeats
 * the module call, because this class keeps no result.
 */
package ru.pelraro.authorizationsdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthorizeModule_ProvideViewModelDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final AuthorizeModule module;

  public AuthorizeModule_ProvideViewModelDispatcherFactory(AuthorizeModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return proxyProvideViewModelDispatcher(module);
  }

  public static AuthorizeModule_ProvideViewModelDispatcherFactory create(AuthorizeModule module) {
    return new AuthorizeModule_ProvideViewModelDispatcherFactory(module);
  }

  public static CoroutineDispatcher proxyProvideViewModelDispatcher(AuthorizeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultDispatcher());
  }
}
