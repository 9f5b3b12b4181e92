/*
 * Wraps one Logger in another. get resolves a Logger from loggerProvider, and the static method
 * passes it to BaseModule.providePortalLogger and returns the result after a null check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"ru.pelraro.portal.app.adapter.di.PortalApp", "ru.pelraro.portal.app.adapter.di.PortalKit"})
@DaggerGenerated
public final class BaseModule_ProvidePortalKitLoggerFactory implements Factory<Logger> {
  private Provider<Logger> loggerProvider;

  @Override
  public Logger get() {
    return providePortalKitLogger(loggerProvider.get());
  }

  public static Logger providePortalKitLogger(Logger logger) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.providePortalLogger(logger));
  }
}
