/*
 * Adapts AuthViewModel_Factory to the AuthViewModel.Factory interface, so create(handle) forwards
 * to the delegate's get(handle). createFactoryProvider wraps one adapter in InstanceFactory,
 * giving a provider that returns that same adapter on every get.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class AuthViewModel_Factory_Impl implements AuthViewModel.Factory {
  private final AuthViewModel_Factory delegateFactory;

  AuthViewModel_Factory_Impl(AuthViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static Provider<AuthViewModel.Factory> createFactoryProvider(
      AuthViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AuthViewModel_Factory_Impl(delegateFactory));
  }
}
