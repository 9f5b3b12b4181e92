/*
 * Builds the Resources wrapper by calling AuthorizeModule.provideResources with a Context taken
 * from contextProvider. The qualifier metadata records that this context is the
 * application-context binding. get() resolves the context at call time and then calls the static
 * proxy, which rejects a null result with checkNotNullFromProvides.
 */
package ru.pelraro.authorizationsdk.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.android_utils.wrapper.Resources;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthorizeModule_ProvideStringResolverFactory implements Factory<Resources> {
  private final AuthorizeModule module;

  private final Provider<Context> contextProvider;

  public AuthorizeModule_ProvideStringResolverFactory(AuthorizeModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // The context is fetched from its provider on each call, so every get() makes a fresh
    // provideResources call.
    return proxyProvideStringResolver(module, contextProvider.get());
  }

  public static AuthorizeModule_ProvideStringResolverFactory create(AuthorizeModule module,
      Provider<Context> contextProvider) {
    return new AuthorizeModule_ProvideStringResolverFactory(module, contextProvider);
  }

  public static Resources proxyProvideStringResolver(AuthorizeModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideResources(context));
  }
}
