/*
 * Produces the CreateMailByTextInteractor from the clipboard config and a Logger; that interactor
 * is the input the action executor factory consumes.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.config.CreateMailByClipboardConfig;
import ru.pelraro.clipboard.domain.interactor.CreateMailByTextInteractor;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ClipboardPlateCreateMailModule_ProvideCreateMailByClipboardInteractorFactory implements Factory<CreateMailByTextInteractor> {
  /**
   * The module object whose createCreateMailByTextInteractor builds the result; get() passes it
   * straight through, so it must be set beforehand.
   */
  private ClipboardPlateCreateMailModule module;

  private Provider<CreateMailByClipboardConfig> createMailByClipboardConfigProvider;

  private Provider<Logger> loggerProvider;

  public static CreateMailByTextInteractor provideCreateMailByClipboardInteractor(
      ClipboardPlateCreateMailModule module, CreateMailByClipboardConfig config, Logger logger) {
    // A null interactor from the module triggers a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module
        .createCreateMailByTextInteractor(config, logger));
  }

  @Override
  public CreateMailByTextInteractor get() {
    // The config is requested before the logger, and each call asks both providers again.
    return provideCreateMailByClipboardInteractor(module, createMailByClipboardConfigProvider.get(), loggerProvider.get());
  }
}
