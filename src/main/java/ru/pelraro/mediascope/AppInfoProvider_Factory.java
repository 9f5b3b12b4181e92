/*
 * Builds AppInfoProvider from a Context: get() resolves the context through contextProvider and
 * delegates to newInstance. The metadata marks the binding as singleton, so any reuse is up to the
 * component holding this factory.
 */
package ru.pelraro.mediascope;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppInfoProvider_Factory implements Factory<AppInfoProvider> {
  private Provider<Context> contextProvider;

  @Override
  public AppInfoProvider get() {
    return newInstance(contextProvider.get());
  }

  public static AppInfoProvider newInstance(Context context) {
    return new AppInfoProvider(context);
  }
}
