/*
 * Builds the ActionQualifier for creating mail from clipboard text out of the clipboard config, an
 * Asserter and a Logger, through the module object held by the factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.asserter.asserters.Asserter;
import ru.pelraro.clipboard.config.CreateMailByClipboardConfig;
import ru.pelraro.clipboard.domain.qualifiers.ActionQualifier;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ClipboardPlateCreateMailModule_ProvideActionQualifierFactory implements Factory<ActionQualifier> {
  /**
   * Receiver of createCreateMailActionQualifier; if it is null, the call in the static method
   * throws NullPointerException before the result is ever checked.
   */
  private ClipboardPlateCreateMailModule module;

  private Provider<CreateMailByClipboardConfig> createMailByClipboardConfigProvider;

  private Provider<Asserter> asserterProvider;

  private Provider<Logger> loggerProvider;

  public static ActionQualifier provideActionQualifier(ClipboardPlateCreateMailModule module,
      CreateMailByClipboardConfig config, Asserter asserter, Logger logger) {
    // checkNotNullFromProvides rejects a null qualifier with NullPointerException.
    return Preconditions.checkNotNullFromProvides(module
        .createCreateMailActionQualifier(config, asserter, logger));
  }

  @Override
  public ActionQualifier get() {
    // Config, asserter and logger are fetched in that order on each call.
    return provideActionQualifier(module, createMailByClipboardConfigProvider.get(), asserterProvider.get(), loggerProvider.get());
  }
}
