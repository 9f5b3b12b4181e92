/*
 * Turns AuthorizeModule.provideStatusNavBarHelper() into a Dagger Factory<StatusNavBarHelper>.
 * create and the constructor only store the module. Each get() goes through the static proxy,
 * which calls the module method anew and throws through checkNotNullFromProvides if it returns
 * null. No result is kept between calls.
 */
package ru.pelraro.authorizationsdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import garvavan.StatusNavBarHelper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthorizeModule_ProvideStatusNavBarHelperFactory implements Factory<StatusNavBarHelper> {
  private final AuthorizeModule module;

  public AuthorizeModule_ProvideStatusNavBarHelperFactory(AuthorizeModule module) {
    this.module = module;
  }

  @Override
  public StatusNavBarHelper get() {
    return proxyProvideStatusNavBarHelper(module);
  }

  public static AuthorizeModule_ProvideStatusNavBarHelperFactory create(AuthorizeModule module) {
    return new AuthorizeModule_ProvideStatusNavBarHelperFactory(module);
  }

  public static StatusNavBarHelper proxyProvideStatusNavBarHelper(AuthorizeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStatusNavBarHelper());
  }
}
