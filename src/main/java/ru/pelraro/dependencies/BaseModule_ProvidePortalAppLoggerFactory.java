/*
 * Supplies a Logger qualified by PortalApp and needs no inputs. get forwards to the static method,
 * which takes the logger straight from BaseModule.providePortalAppLogger.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.util.log.Logger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("ru.pelraro.portal.app.adapter.di.PortalApp")
@DaggerGenerated
public final class BaseModule_ProvidePortalAppLoggerFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    return providePortalAppLogger();
  }

  public static Logger providePortalAppLogger() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.providePortalAppLogger());
  }

  /**
   * Holder-class idiom: the JVM initialises this nested class, and so creates the single shared
   * factory, only on first access to INSTANCE.
   */
  private static final class InstanceHolder {
    private static final BaseModule_ProvidePortalAppLoggerFactory INSTANCE = new BaseModule_ProvidePortalAppLoggerFactory();
  }
}
