/*
 * Builds AuthViewModel objects from a SavedStateHandle supplied at creation time, plus a
 * dispatcher and a logger taken from providers. This class does not implement Dagger's Factory,
 * because get takes the handle as an argument; AuthViewModel_Factory_Impl adapts it to
 * AuthViewModel.Factory. create and newInstance give static entry points to the constructor.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AuthViewModel_Factory {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Logger> loggerProvider;

  public AuthViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Logger> loggerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.loggerProvider = loggerProvider;
  }

  // The handle comes from the caller, while the dispatcher and logger are fetched from their
  // providers on every call.
  public AuthViewModel get(SavedStateHandle handle) {
    return newInstance(handle, dispatcherProvider.get(), loggerProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Logger> loggerProvider) {
    return new AuthViewModel_Factory(dispatcherProvider, loggerProvider);
  }

  public static AuthViewModel newInstance(SavedStateHandle handle, CoroutineDispatcher dispatcher,
      Logger logger) {
    return new AuthViewModel(handle, dispatcher, logger);
  }
}
