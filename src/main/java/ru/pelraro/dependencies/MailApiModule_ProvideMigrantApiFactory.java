/*
 * Creates the migration API client from the MailApiRetrofit-qualified Retrofit instance by way of
 * the mail API module singleton.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.pelraro.logic.cmd.sync.xmailmigration.MigrantApi;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.MailApiRetrofit")
@DaggerGenerated
public final class MailApiModule_ProvideMigrantApiFactory implements Factory<MigrantApi> {
  private Provider<Retrofit> retrofitProvider;

  @Override
  public MigrantApi get() {
    return proxyProvideMigrantApi(retrofitProvider.get());
  }

  /**
   * Takes the Retrofit directly, so callers can build the client without a provider. A null result
   * from the module throws NullPointerException.
   */
  public static MigrantApi proxyProvideMigrantApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(MailApiModule.INSTANCE.provideMigrantApi(retrofit));
  }
}
