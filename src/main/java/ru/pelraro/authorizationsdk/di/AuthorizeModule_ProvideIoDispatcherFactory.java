/*
 * Exposes AuthorizeModule.provideIoDispatcher() as a Dagger Factory<CoroutineDispatcher>. The
 * module passed to the constructor or to create is kept in a field. Every get() calls
 * proxyProvideIoDispatcher, which invokes the module method again and rejects a null result
 * through checkNotNullFromProvides. Nothing in this class caches the dispatcher.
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
public final class AuthorizeModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final AuthorizeModule module;

  public AuthorizeModule_ProvideIoDispatcherFactory(AuthorizeModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return proxyProvideIoDispatcher(module);
  }

  public static AuthorizeModule_ProvideIoDispatcherFactory create(AuthorizeModule module) {
    return new AuthorizeModule_ProvideIoDispatcherFactory(module);
  }

  public static CoroutineDispatcher proxyProvideIoDispatcher(AuthorizeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideIoDispatcher());
  }
}
