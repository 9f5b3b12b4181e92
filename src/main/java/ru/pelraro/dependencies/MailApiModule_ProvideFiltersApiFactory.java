/*
 * Creates the filters API client from the Retrofit instance qualified as MailApiRetrofit, the same
 * qualifier that the Retrofit factory in this package carries.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.pelraro.filter.data.FiltersApi;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.dependencies.MailApiRetrofit")
@DaggerGenerated
public final class MailApiModule_ProvideFiltersApiFactory implements Factory<FiltersApi> {
  private Provider<Retrofit> retrofitProvider;

  @Override
  public FiltersApi get() {
    return proxyProvideFiltersApi(retrofitProvider.get());
  }

  /**
   * A null return from the module, whatever it does with the Retrofit, is turned into a
   * NullPointerException here.
   */
  public static FiltersApi proxyProvideFiltersApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(MailApiModule.INSTANCE.provideFiltersApi(retrofit));
  }
}
