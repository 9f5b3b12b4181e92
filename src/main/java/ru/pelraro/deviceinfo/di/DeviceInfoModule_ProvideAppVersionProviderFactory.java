/*
 * Supplies an AppVersionProvider by fetching a Context from its provider and passing it to
 * DeviceInfoModule.provideAppVersionProvider. A null result is rejected before it reaches any
 * dependent.
 */
package ru.pelraro.deviceinfo.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.AppVersionProvider;

/**
 * The qualifier metadata ties the Context dependency to the binding under Hilt's
 * ApplicationContext qualifier, not to an arbitrary Context.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class DeviceInfoModule_ProvideAppVersionProviderFactory
    implements Factory<AppVersionProvider> {
  private final DeviceInfoModule module;

  private final Provider<Context> contextProvider;

  public DeviceInfoModule_ProvideAppVersionProviderFactory(
      DeviceInfoModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppVersionProvider get() {
    // The module method runs again on every call, and any reuse depends on what that method
    // returns.
    return proxyProvideAppVersionProvider(module, contextProvider.get());
  }

  public static AppVersionProvider proxyProvideAppVersionProvider(
      DeviceInfoModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppVersionProvider(context));
  }
}
