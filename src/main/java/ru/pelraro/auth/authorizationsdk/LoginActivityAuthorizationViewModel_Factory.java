/*
 * Builds a LoginActivityAuthorizationViewModel for Dagger. get() takes a coroutine dispatcher and
 * a logger from their providers and passes them to newInstance, which calls the constructor
 * directly.
 */
package ru.pelraro.auth.authorizationsdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginActivityAuthorizationViewModel_Factory implements Factory<LoginActivityAuthorizationViewModel> {
  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public LoginActivityAuthorizationViewModel get() {
    // Both providers are asked again on every call, so each call constructs a new view model and
    // nothing is cached here.
    return newInstance(dispatcherProvider.get(), loggerProvider.get());
  }

  public static LoginActivityAuthorizationViewModel newInstance(
      CoroutineDispatcher dispatcher, Logger logger) {
    return new LoginActivityAuthorizationViewModel(dispatcher, logger);
  }
}
