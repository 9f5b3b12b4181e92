/*
 * Produces a DeviceIdProvider from the application Context plus an AccountManagerWrapper, both
 * drawn from providers and handed to BaseModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.deviceinfo.DeviceIdProvider;

/**
 * Empty ScopeMetadata means an unscoped binding; since nothing is stored, each get() asks the
 * module for a DeviceIdProvider again.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class BaseModule_ProvideDeviceIdProviderFactory implements Factory<DeviceIdProvider> {
  private Provider<Context> contextProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  public static DeviceIdProvider provideDeviceIdProvider(Context context,
      AccountManagerWrapper accountManagerWrapper) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDeviceIdProvider(context, accountManagerWrapper));
  }

  @Override
  public DeviceIdProvider get() {
    // The Context is resolved before the AccountManagerWrapper because arguments are evaluated
    // left to right.
    return provideDeviceIdProvider(contextProvider.get(), accountManagerWrapperProvider.get());
  }
}
