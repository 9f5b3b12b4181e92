/*
 * Adapts SecondStepViewModel_Factory to the SecondStepViewModel.Factory interface by forwarding
 * create(handle) to createViewModel.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation;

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
public final class SecondStepViewModel_Factory_Impl implements SecondStepViewModel.Factory {
  private final SecondStepViewModel_Factory delegateFactory;

  // Package-private, so outside code obtains an instance through the static create.
  SecondStepViewModel_Factory_Impl(SecondStepViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SecondStepViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.createViewModel(savedStateHandle);
  }

  public static Provider<SecondStepViewModel.Factory> create(
      SecondStepViewModel_Factory delegateFactory) {
    // One adapter is built here, and Dagger's InstanceFactory returns that same object from every
    // get().
    return InstanceFactory.create(new SecondStepViewModel_Factory_Impl(delegateFactory));
  }
}
