/*
 * Builds a DeviceInfoFactory through AuthDeviceInfoModule.provideAuthDeviceInfoFactory. It takes
 * an application Context plus the same seven provider objects used by the plain DeviceInfoModule
 * factory. Each get() resolves the Context first and then the seven providers, passing all eight
 * to the module. The static proxy method accepts them already resolved. A null result is rejected
 * on both paths.
 */
package ru.pelraro.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.AppVersionProvider;
import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.deviceinfo.DeviceInfoFactory;
import ru.pelraro.deviceinfo.DeviceTypeProvider;
import ru.pelraro.deviceinfo.GooglePlayInfoProvider;
import ru.pelraro.deviceinfo.LocaleInfoProvider;
import ru.pelraro.deviceinfo.SimOperatorProvider;
import ru.pelraro.deviceinfo.TimeZoneProvider;

/**
 * Two qualifiers are named: ApplicationContext and AuthDeviceInfo. The registration factory in
 * this package lists only RegDeviceInfo. Both factories yield DeviceInfoFactory, and two bindings
 * of one type can only coexist in a Dagger graph if qualifiers tell them apart.
 */
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.di.AuthDeviceInfo"})
@ScopeMetadata
public final class AuthDeviceInfoModule_ProvideAuthDeviceInfoFactoryFactory
    implements Factory<DeviceInfoFactory> {
  // AuthDeviceInfoModule is the module whose provides method builds the result. It is distinct
  // from DeviceInfoModule, which builds the unqualified DeviceInfoFactory.
  private final AuthDeviceInfoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppVersionProvider> appVersionProvider;

  private final Provider<GooglePlayInfoProvider> googlePlayInfoProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<LocaleInfoProvider> localeInfoProvider;

  private final Provider<TimeZoneProvider> timeZoneProvider;

  private final Provider<SimOperatorProvider> simOperatorProvider;

  private final Provider<DeviceTypeProvider> deviceTypeProvider;

  // The constructor only keeps references. The Context and every provider are left unresolved
  // until get(), so constructing this factory triggers no lookups.
  public AuthDeviceInfoModule_ProvideAuthDeviceInfoFactoryFactory(AuthDeviceInfoModule module,
      Provider<Context> contextProvider, Provider<AppVersionProvider> appVersionProvider,
      Provider<GooglePlayInfoProvider> googlePlayInfoProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<LocaleInfoProvider> localeInfoProvider,
      Provider<TimeZoneProvider> timeZoneProvider, Provider<SimOperatorProvider> simOperatorProvider,
      Provider<DeviceTypeProvider> deviceTypeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appVersionProvider = appVersionProvider;
    this.googlePlayInfoProvider = googlePlayInfoProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.localeInfoProvider = localeInfoProvider;
    this.timeZoneProvider = timeZoneProvider;
    this.simOperatorProvider = simOperatorProvider;
    this.deviceTypeProvider = deviceTypeProvider;
  }

  @Override
  public DeviceInfoFactory get() {
    // Argument order follows the module method's signature: Context first, then the seven
    // providers. Each call performs all eight lookups again.
    return proxyProvideAuthDeviceInfoFactory(module, contextProvider.get(),
        appVersionProvider.get(), googlePlayInfoProvider.get(), deviceIdProvider.get(),
        localeInfoProvider.get(), timeZoneProvider.get(), simOperatorProvider.get(),
        deviceTypeProvider.get());
  }

  public static DeviceInfoFactory proxyProvideAuthDeviceInfoFactory(AuthDeviceInfoModule instance,
      Context context, AppVersionProvider appVersionProvider,
      GooglePlayInfoProvider googlePlayInfoProvider, DeviceIdProvider deviceIdProvider,
      LocaleInfoProvider localeInfoProvider, TimeZoneProvider timeZoneProvider,
      SimOperatorProvider simOperatorProvider, DeviceTypeProvider deviceTypeProvider) {
    // A null returned by provideAuthDeviceInfoFactory raises a NullPointerException here instead
    // of reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthDeviceInfoFactory(context, appVersionProvider,
        googlePlayInfoProvider, deviceIdProvider, localeInfoProvider, timeZoneProvider,
        simOperatorProvider, deviceTypeProvider));
  }
}
