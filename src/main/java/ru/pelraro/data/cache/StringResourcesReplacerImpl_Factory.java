/*
 * Dagger factory that builds a StringResourcesReplacerImpl from an application Context and a
 * ResourceMemcache. get pulls both values from their providers and calls the static create, so
 * each get call constructs a new instance. create can also be called directly when both
 * dependencies are already at hand.
 */
package ru.pelraro.data.cache;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class StringResourcesReplacerImpl_Factory implements
        Factory<StringResourcesReplacerImpl> {
  private Provider contextProvider;

  private Provider memcacheProvider;

  public StringResourcesReplacerImpl_Factory(Provider contextProvider,
      Provider memcacheProvider) {
    this.contextProvider = contextProvider;
    this.memcacheProvider = memcacheProvider;
  }

  @Override
  public StringResourcesReplacerImpl get() {
    // The providers are raw, so their results are cast; a provider yielding another type fails
    // here with ClassCastException.
    StringResourcesReplacerImpl instance = create((Context) contextProvider.get(), (ResourceMemcache) memcacheProvider.get());
    return instance;
  }

  public static StringResourcesReplacerImpl create(Context context, ResourceMemcache memcache) {
    return new StringResourcesReplacerImpl(context, memcache);
  }
}
