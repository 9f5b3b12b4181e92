/*
 * Builds ClipboardSnackbarDelegateImpl from a ClipboardSnackbarHandler and a LayoutInflater that
 * the caller provides. The create method passes both arguments unchanged and in order to the
 * static newInstance, which calls the constructor, so each call yields a new delegate.
 */
package ru.pelraro.clipboard.presentation.snackbar.delegate;

import android.view.LayoutInflater;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardSnackbarDelegateImpl_Factory {
  public static ClipboardSnackbarDelegateImpl newInstance(ClipboardSnackbarHandler handler,
      LayoutInflater frameLayoutInflater) {
    return new ClipboardSnackbarDelegateImpl(handler, frameLayoutInflater);
  }

  public ClipboardSnackbarDelegateImpl create(ClipboardSnackbarHandler handler,
      LayoutInflater frameLayoutInflater) {
    return newInstance(handler, frameLayoutInflater);
  }
}
