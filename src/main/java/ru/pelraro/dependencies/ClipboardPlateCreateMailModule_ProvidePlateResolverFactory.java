/*
 * Creates the ClipboardPlateResolver from the application Context and the clipboard config via the
 * module's createClipboardPlateResolver, with nothing cached.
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
import ru.pelraro.clipboard.presentation.plate.viewModel.stateResolver.ClipboardPlateResolver;

/**
 * The qualifier metadata records Hilt's ApplicationContext on the Context input, so the
 * application-wide context is supplied.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ClipboardPlateCreateMailModule_ProvidePlateResolverFactory implements Factory<ClipboardPlateResolver> {
  /**
   * The module instance on which createClipboardPlateResolver is called; get() forwards it
   * unchanged.
   */
  private ClipboardPlateCreateMailModule module;

  private Provider<Context> contextProvider;

  private Provider<CreateMailByClipboardConfig> createMailByClipboardConfigProvider;

  public static ClipboardPlateResolver providePlateResolver(ClipboardPlateCreateMailModule module,
      Context context, CreateMailByClipboardConfig config) {
    // A null resolver from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(module
        .createClipboardPlateResolver(context, config));
  }

  @Override
  public ClipboardPlateResolver get() {
    // The Context is fetched before the config on each call.
    return providePlateResolver(module, contextProvider.get(), createMailByClipboardConfigProvider.get());
  }
}
