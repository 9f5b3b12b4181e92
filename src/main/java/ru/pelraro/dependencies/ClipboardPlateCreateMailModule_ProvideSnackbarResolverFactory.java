/*
 * Creates the ClipboardSnackbarResolver from the application Context and the clipboard config,
 * mirroring the plate resolver factory but calling createClipboardSnackbarResolver.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.config.CreateMailByClipboardConfig;
import ru.pelraro.clipboard.presentation.snackbar.viewModel.stateResolver.ClipboardSnackbarResolver;

/**
 * The qualifier metadata marks the Context input as Hilt's ApplicationContext, so the
 * application-wide context is supplied.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ClipboardPlateCreateMailModule_ProvideSnackbarResolverFactory implements Factory<ClipboardSnackbarResolver> {
  /**
   * The module object that receives the createClipboardSnackbarResolver call; it must be set
   * before get() is used.
   */
  private ClipboardPlateCreateMailModule module;

  private Provider<Context> contextProvider;

  private Provider<CreateMailByClipboardConfig> createMailByClipboardConfigProvider;

  public static ClipboardSnackbarResolver provideSnackbarResolver(ClipboardPlateCreateMailModule module,
      Context context, CreateMailByClipboardConfig config) {
    // A null snackbar resolver from the module causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module
        .createClipboardSnackbarResolver(context, config));
  }

  @Override
  public ClipboardSnackbarResolver get() {
    // Both providers are asked again on every call, the Context first.
    return provideSnackbarResolver(module, contextProvider.get(), createMailByClipboardConfigProvider.get());
  }
}
