/*
 * Adapts OneTimeCodeViewModel_Factory to the OneTimeCodeViewModel.Factory interface by forwarding
 * create(handle) to createViewModel.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OneTimeCodeViewModel_Factory_Impl implements OneTimeCodeViewModel.Factory {
  private final OneTimeCodeViewModel_Factory delegateFactory;

  // Package-private, so outside code reaches an instance through the static create.
  OneTimeCodeViewModel_Factory_Impl(OneTimeCodeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OneTimeCodeViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.createViewModel(savedStateHandle);
  }

  public static Provider<OneTimeCodeViewModel.Factory> create(
      OneTimeCodeViewModel_Factory delegateFactory) {
    // One adapter is built here, and Dagger's InstanceFactory returns that same object from every
    // get().
    return InstanceFactory.create(new OneTimeCodeViewModel_Factory_Impl(delegateFactory));
  }
}
