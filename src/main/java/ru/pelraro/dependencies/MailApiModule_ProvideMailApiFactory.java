/*
 * Builds the main mail API client from the MailApiRetrofit-qualified Retrofit instance, the same
 * input that the filters and migrant API factories take.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.pelraro.data.api.MailApi;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.MailApiRetrofit")
@DaggerGenerated
public final class MailApiModule_ProvideMailApiFactory implements Factory<MailApi> {
  private Provider<Retrofit> retrofitProvider;

  @Override
  public MailApi get() {
    return proxyProvideMailApi(retrofitProvider.get());
  }

  /**
   * Callers outside the provider path must supply the qualified Retrofit themselves. A null module
   * result throws NullPointerException.
   */
  public static MailApi proxyProvideMailApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(MailApiModule.INSTANCE.provideMailApi(retrofit));
  }
}
