/*
 * Supplies the Router with no dependencies, taking it from BaseModule.provideRouter and checking
 * it for null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.kit.routing.Router;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvidePortalRouterFactory implements Factory<Router> {
  @Override
  public Router get() {
    return providePortalRouter();
  }

  public static Router providePortalRouter() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideRouter());
  }

  /**
   * The single instance is created lazily through the holder-class idiom on first use of INSTANCE,
   * so one factory without dependencies can be shared.
   */
  private static final class InstanceHolder {
    private static final BaseModule_ProvidePortalRouterFactory INSTANCE = new BaseModule_ProvidePortalRouterFactory();
  }
}
