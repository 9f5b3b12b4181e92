/*
 * Supplies a SimpleApiResultHandler built around a NoAuthHandler obtained from its provider, with
 * construction done by AppModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.api.SimpleApiResultHandler;
import ru.pelraro.logic.processors.auth.NoAuthHandler;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideSimpleApiResultHandlerFactory implements Factory<SimpleApiResultHandler> {
  private Provider<NoAuthHandler> noAuthHandlerProvider;

  @Override
  public SimpleApiResultHandler get() {
    // Fetches a NoAuthHandler on every call, so each handler gets whatever that provider yields at
    // that moment.
    return provideSimpleApiResultHandler(noAuthHandlerProvider.get());
  }

  public static SimpleApiResultHandler provideSimpleApiResultHandler(
      NoAuthHandler noAuthHandler) {
    // A null from createSimpleApiResultHandler is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createSimpleApiResultHandler(noAuthHandler));
  }
}
