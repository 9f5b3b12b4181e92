/*
 * Builds the Retrofit instance, tagged with the MailApiRetrofit qualifier, whose type the mail,
 * filters and migrant API factories in this package consume. get() gathers seven inputs and passes
 * them to the module's provideRetrofit. Among them are the application Context, account settings,
 * platform info and the no-auth info creator, all types that sibling factories produce. Because
 * get() stores no result, each call runs provideRetrofit again.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.serverapi.retrofit.session.NoAuthInfoCreator;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.dependencies.MailApiRetrofit"})
@DaggerGenerated
public final class MailApiModule_ProvideMailapiRetrofitFactory implements Factory<Retrofit> {
  private Provider<Context> contextProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<AccountManagerSettings> accountManagerSettingsProvider;

  private Provider<PlatformInfo> platformInfoProvider;

  private Provider<Logger> loggerProvider;

  // This input is itself built from the same settings and platform info types that are passed
  // alongside it, so both types appear twice in the dependency chain.
  private Provider<NoAuthInfoCreator> noAuthInfoCreatorProvider;

  private Provider<RequestArbiter> requestArbiterProvider;

  @Override
  public Retrofit get() {
    return proxyProvideMailapiRetrofit(contextProvider.get(), accountManagerWrapperProvider.get(), accountManagerSettingsProvider.get(), platformInfoProvider.get(), loggerProvider.get(), noAuthInfoCreatorProvider.get(), requestArbiterProvider.get());
  }

  public static Retrofit proxyProvideMailapiRetrofit(Context context,
      AccountManagerWrapper accountManagerWrapper,
      AccountManagerSettings accountManagerSettings, PlatformInfo platformInfo, Logger logger,
      NoAuthInfoCreator noAuthInfoCreator, RequestArbiter requestArbiter) {
    return Preconditions.checkNotNullFromProvides(MailApiModule.INSTANCE.provideRetrofit(context, accountManagerWrapper, accountManagerSettings, platformInfo, logger, noAuthInfoCreator, requestArbiter));
  }
}
