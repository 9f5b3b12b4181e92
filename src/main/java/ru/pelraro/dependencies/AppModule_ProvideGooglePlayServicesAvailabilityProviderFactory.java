/*
 * Supplies a GooglePlayServicesAvailabilityProvider built by the shared AppModule from the
 * application Context. get() reads the context from its provider. provideInstance forwards it to
 * the module method and rejects a null result with NullPointerException.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.GooglePlayServicesAvailabilityProvider;

/**
 * The qualifier metadata ties the Context dependency to the Hilt application context.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppModule_ProvideGooglePlayServicesAvailabilityProviderFactory implements Factory<GooglePlayServicesAvailabilityProvider> {
  private Provider<Context> contextProvider;

  @Override
  public GooglePlayServicesAvailabilityProvider get() {
    return provideInstance(this.contextProvider.get());
  }

  /**
   * @see AppModule#createGooglePlayServicesAvailabilityProvider(Context)
   * @see Preconditions#f
   */
  public static GooglePlayServicesAvailabilityProvider provideInstance(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createGooglePlayServicesAvailabilityProvider(context));
  }
}
