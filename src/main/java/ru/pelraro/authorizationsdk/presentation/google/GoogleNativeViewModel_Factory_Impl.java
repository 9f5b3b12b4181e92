/*
 * Adapts GoogleNativeViewModel_Factory to GoogleNativeViewModel.Factory: create(handle) forwards
 * to the delegate's get(handle). createFactoryProvider wraps one adapter in InstanceFactory, so
 * the provider always returns that same adapter. Only the delegate reads the six dependency
 * providers.
 */
package ru.pelraro.authorizationsdk.presentation.google;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class GoogleNativeViewModel_Factory_Impl implements GoogleNativeViewModel.Factory {
  private final GoogleNativeViewModel_Factory delegateFactory;

  GoogleNativeViewModel_Factory_Impl(GoogleNativeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public GoogleNativeViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static Provider<GoogleNativeViewModel.Factory> createFactoryProvider(
      GoogleNativeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new GoogleNativeViewModel_Factory_Impl(delegateFactory));
  }
}
