/*
 * Supplies a LocaleInfoProvider by handing the application Context to
 * DeviceInfoModule.provideLocaleInfoProvider whenever get() is called. A null result is rejected.
 */
package ru.pelraro.deviceinfo.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.LocaleInfoProvider;

/**
 * The ApplicationContext qualifier in the metadata names the Context binding behind
 * contextProvider.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class DeviceInfoModule_ProvideLocaleInfoProviderFactory
    implements Factory<LocaleInfoProvider> {
  private final DeviceInfoModule module;

  private final Provider<Context> contextProvider;

  public DeviceInfoModule_ProvideLocaleInfoProviderFactory(
      DeviceInfoModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocaleInfoProvider get() {
    // The Context lookup and the module call repeat on every invocation. This class holds no
    // result between calls.
    return proxyProvideLocaleInfoProvider(module, contextProvider.get());
  }

  public static LocaleInfoProvider proxyProvideLocaleInfoProvider(
      DeviceInfoModule instance, Context context) {
    // If provideLocaleInfoProvider returns null, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleInfoProvider(context));
  }
}
