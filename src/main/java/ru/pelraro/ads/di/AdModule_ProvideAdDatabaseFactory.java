/*
 * Supplies the AdDatabase by taking a Context from contextProvider and passing it to the module's
 * provideAdDatabase through the static proxy, which rejects a null result.
 */
package ru.pelraro.ads.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.model.AdDatabase;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AdModule_ProvideAdDatabaseFactory implements Factory<AdDatabase> {
  private AdModule module;

  private Provider<Context> contextProvider;

  @Override
  public AdDatabase get() {
    return proxyProvideAdDatabase(module, contextProvider.get());
  }

  public static AdDatabase proxyProvideAdDatabase(AdModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdDatabase(context));
  }
}
