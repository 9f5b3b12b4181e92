/*
 * Combines account manager settings and platform info into a NoAuthInfoCreator, the type that the
 * Retrofit factory in this package takes as an input. Unlike the Retrofit factory, this one
 * carries no qualifier, so it is matched by type alone.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.serverapi.retrofit.session.NoAuthInfoCreator;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailApiModule_ProvideNoAuthInfoCreatorFactory implements Factory<NoAuthInfoCreator> {
  private Provider<AccountManagerSettings> accountManagerSettingsProvider;

  private Provider<PlatformInfo> platformInfoProvider;

  @Override
  public NoAuthInfoCreator get() {
    // Settings are read before platform info, following the argument order.
    return proxyProvideNoAuthInfoCreator(accountManagerSettingsProvider.get(), platformInfoProvider.get());
  }

  public static NoAuthInfoCreator proxyProvideNoAuthInfoCreator(
      AccountManagerSettings accountManagerSettings, PlatformInfo platformInfo) {
    return Preconditions.checkNotNullFromProvides(MailApiModule.INSTANCE.provideNoAuthInfoCreator(accountManagerSettings, platformInfo));
  }
}
