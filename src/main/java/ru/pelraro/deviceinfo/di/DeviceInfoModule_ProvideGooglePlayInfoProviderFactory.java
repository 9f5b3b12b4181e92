/*
 * Supplies a GooglePlayInfoProvider by resolving the application Context and passing it to
 * DeviceInfoModule.provideGooglePlayInfoProvider. The static proxy method lets a caller that
 * already has a Context skip the Provider lookup.
 */
package ru.pelraro.deviceinfo.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.GooglePlayInfoProvider;

/**
 * The metadata records that the Context is requested with Hilt's ApplicationContext qualifier.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class DeviceInfoModule_ProvideGooglePlayInfoProviderFactory
    implements Factory<GooglePlayInfoProvider> {
  private final DeviceInfoModule module;

  private final Provider<Context> contextProvider;

  public DeviceInfoModule_ProvideGooglePlayInfoProviderFactory(
      DeviceInfoModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GooglePlayInfoProvider get() {
    // Each call resolves the Context again and asks the module for a provider. Nothing is cached
    // here.
    return proxyProvideGooglePlayInfoProvider(module, contextProvider.get());
  }

  public static GooglePlayInfoProvider proxyProvideGooglePlayInfoProvider(
      DeviceInfoModule instance, Context context) {
    // checkNotNullFromProvides stops a null module result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGooglePlayInfoProvider(context));
  }
}
