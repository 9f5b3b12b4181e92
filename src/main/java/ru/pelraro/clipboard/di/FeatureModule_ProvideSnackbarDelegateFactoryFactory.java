/*
 * Dagger factory that builds a ClipboardSnackbarDelegateFactory by handing the assisted factory
 * from its provider to FeatureModule.INSTANCE.provideClipboardSnackbarDelegateFactory. get()
 * fetches the assisted factory on each call. The static method lets a component supply one it
 * already holds.
 */
package ru.pelraro.clipboard.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegateImpl;
import ru.pelraro.clipboard.presentation.snackbar.delegate.factory.ClipboardSnackbarDelegateFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeatureModule_ProvideSnackbarDelegateFactoryFactory implements Factory<ClipboardSnackbarDelegateFactory> {
  private Provider<ClipboardSnackbarDelegateImpl.SnackbarViewDelegateImplAssistedFactory> provider;

  @Override
  public ClipboardSnackbarDelegateFactory get() {
    return provideSnackbarDelegateFactory(provider.get());
  }

  public static ClipboardSnackbarDelegateFactory provideSnackbarDelegateFactory(
      ClipboardSnackbarDelegateImpl.SnackbarViewDelegateImplAssistedFactory assistedFactory) {
    // Fails with an exception if the module returns null, so callers always receive a non-null
    // factory.
    return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideClipboardSnackbarDelegateFactory(assistedFactory));
  }
}
