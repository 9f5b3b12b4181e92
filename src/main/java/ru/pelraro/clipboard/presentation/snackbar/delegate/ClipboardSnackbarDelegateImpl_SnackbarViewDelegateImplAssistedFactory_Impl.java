/*
 * Implements SnackbarViewDelegateImplAssistedFactory by holding a
 * ClipboardSnackbarDelegateImpl_Factory received through the package-private constructor. Each
 * create call is forwarded to that factory.
 */
package ru.pelraro.clipboard.presentation.snackbar.delegate;

import android.view.LayoutInflater;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class ClipboardSnackbarDelegateImpl_SnackbarViewDelegateImplAssistedFactory_Impl implements ClipboardSnackbarDelegateImpl.SnackbarViewDelegateImplAssistedFactory {
  /**
   * Set once in the constructor and final, so every create call goes through the same factory.
   */
  private final ClipboardSnackbarDelegateImpl_Factory delegateFactory;

  ClipboardSnackbarDelegateImpl_SnackbarViewDelegateImplAssistedFactory_Impl(
      ClipboardSnackbarDelegateImpl_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ClipboardSnackbarDelegateImpl create(ClipboardSnackbarHandler plusAnimationContainer,
      LayoutInflater frameLayoutInflater) {
    // The first parameter, named plusAnimationContainer, is the ClipboardSnackbarHandler and lands
    // in the factory's handler slot. The argument order must match the factory's signature.
    return delegateFactory.create(plusAnimationContainer, frameLayoutInflater);
  }
}
