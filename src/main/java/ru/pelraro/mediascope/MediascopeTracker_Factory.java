/*
 * Builds the singleton-scoped MediascopeTracker from a CoroutineScope, a CoroutineDispatcher, a
 * MediascopeApi and a MediascopeConfiguration. get() resolves the four providers in that order and
 * passes them to newInstance. No qualifier is recorded, so the unqualified MediascopeApi binding
 * is injected, unlike the proxy factory, which takes the @RealMediascopeApi one.
 */
package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MediascopeTracker_Factory implements Factory<MediascopeTracker> {
  /**
   * The scope and dispatcher are supplied separately; the factory does not derive one from the
   * other.
   */
  private Provider<CoroutineScope> scopeProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<MediascopeApi> apiProvider;

  private Provider<MediascopeConfiguration> configurationProvider;

  @Override
  public MediascopeTracker get() {
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), apiProvider.get(), configurationProvider.get());
  }

  /**
   * Parameter order must follow the constructor: scope, dispatcher, api, configuration.
   */
  public static MediascopeTracker newInstance(CoroutineScope scope, CoroutineDispatcher dispatcher,
      MediascopeApi api, MediascopeConfiguration configuration) {
    return new MediascopeTracker(scope, dispatcher, api, configuration);
  }
}
