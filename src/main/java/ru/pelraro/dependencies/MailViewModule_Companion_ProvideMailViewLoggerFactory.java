/*
 * Derives a mail-view logger from a general Logger and the ViewModel's SavedStateHandle via the
 * module Companion. It exposes the result under the MailViewLogger qualifier, separate from the
 * plain Logger it takes in.
 */
package ru.pelraro.dependencies;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("ru.pelraro.dependencies.MailViewLogger")
@DaggerGenerated
public final class MailViewModule_Companion_ProvideMailViewLoggerFactory implements Factory<Logger> {
  private Provider<Logger> loggerProvider;

  private Provider<SavedStateHandle> savedStateHandleProvider;

  @Override
  public Logger get() {
    return proxyProvideMailViewLogger(loggerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Input and output share the Logger type. Without the qualifier the output would clash with the
   * Logger binding it consumes.
   */
  public static Logger proxyProvideMailViewLogger(Logger logger,
      SavedStateHandle savedStateHandle) {
    return Preconditions.checkNotNullFromProvides(MailViewModule.Companion.provideMailViewLogger(logger, savedStateHandle));
  }
}
