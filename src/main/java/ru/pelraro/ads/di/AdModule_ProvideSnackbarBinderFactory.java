/*
 * Supplies the AdSnackbarBinder by passing Hilt's application Context to the module's
 * provideAdSnackbarBinder; the static proxy throws if the module returns null.
 */
package ru.pelraro.ads.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.ui.snackbar.AdSnackbarBinder;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AdModule_ProvideSnackbarBinderFactory implements Factory<AdSnackbarBinder> {
  private AdModule module;

  private Provider<Context> contextProvider;

  @Override
  public AdSnackbarBinder get() {
    // This factory caches nothing, so each call resolves a Context from the provider and asks the
    // module for a binder again.
    return proxyProvideSnackbarBinder(module, contextProvider.get());
  }

  public static AdSnackbarBinder proxyProvideSnackbarBinder(AdModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdSnackbarBinder(context));
  }
}
