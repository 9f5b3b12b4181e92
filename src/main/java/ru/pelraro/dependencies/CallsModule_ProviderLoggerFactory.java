/*
 * Produces a Logger for calls code by passing another Logger through
 * CallsModule.createCallsLogger.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

/**
 * At least one Logger here carries a javax.inject.Named qualifier, which lets the input and output
 * be distinct bindings rather than one Logger depending on itself.
 */
@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
public final class CallsModule_ProviderLoggerFactory implements Factory<Logger> {
  private Provider<Logger> loggerProvider;

  public static Logger provideLogger(Logger logger) {
    // A null logger from the module causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.createCallsLogger(logger));
  }

  @Override
  public Logger get() {
    return provideLogger(loggerProvider.get());
  }
}
