/*
 * Creates UserProfileRepository instances from a profile loader and a coroutine dispatcher. On
 * every call get() fetches one of each from its provider and passes them to newInstance, which
 * invokes the constructor.
 */
package ru.pelraro.ads.leadform.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserProfileRepository_Factory implements Factory<UserProfileRepository> {
  private Provider<UserProfileLoader> loaderProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public UserProfileRepository get() {
    return newInstance(loaderProvider.get(), dispatcherProvider.get());
  }

  public static UserProfileRepository newInstance(UserProfileLoader loader,
      CoroutineDispatcher dispatcher) {
    return new UserProfileRepository(loader, dispatcher);
  }
}
