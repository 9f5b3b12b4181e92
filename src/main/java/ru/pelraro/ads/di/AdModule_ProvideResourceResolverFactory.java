/*
 * Supplies the ResourceResolver by giving the application Context from contextProvider to the
 * module's provideResourceResolver; the static proxy rejects a null result. The AdRepository
 * factory takes this type through its resolverProvider.
 */
package ru.pelraro.ads.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.model.ResourceResolver;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AdModule_ProvideResourceResolverFactory implements Factory<ResourceResolver> {
  private AdModule module;

  private Provider<Context> contextProvider;

  @Override
  public ResourceResolver get() {
    return proxyProvideResourceResolver(module, contextProvider.get());
  }

  public static ResourceResolver proxyProvideResourceResolver(AdModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideResourceResolver(context));
  }
}
