/*
 * Supplies a CookieKitFactory through the WebModule singleton, with a null result turned into a
 * NullPointerException.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Has no dependencies, so get() only delegates to WebModule.INSTANCE.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WebModule_ProvideCookieKitFactoryFactory implements Factory<CookieKitFactory> {
  @Override
  public CookieKitFactory get() {
    return provideCookieKitFactory();
  }

  public static CookieKitFactory provideCookieKitFactory() {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.cookieKitFactory());
  }

  /**
   * Holder-class idiom: the JVM creates the single instance only when InstanceHolder is first
   * touched, and class initialization runs once even under concurrent first access.
   */
  private static final class InstanceHolder {
    private static final WebModule_ProvideCookieKitFactoryFactory instance = new WebModule_ProvideCookieKitFactoryFactory();
  }
}
