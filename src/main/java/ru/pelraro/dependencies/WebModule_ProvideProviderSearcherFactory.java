/*
 * Creates a ProviderSearcher from the application Context, resolved in get() and passed through
 * provideProviderSearcher to WebModule.INSTANCE, with a null result rejected.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.cmd.imap.ProviderSearcher;

/**
 * The recorded ApplicationContext qualifier means contextSource yields the application Context
 * rather than an activity's.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WebModule_ProvideProviderSearcherFactory implements Factory<ProviderSearcher> {
  private Provider<Context> contextSource;

  @Override
  public ProviderSearcher get() {
    return provideProviderSearcher(contextSource.get());
  }

  public static ProviderSearcher provideProviderSearcher(Context context) {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.providerSearcher(context));
  }
}
