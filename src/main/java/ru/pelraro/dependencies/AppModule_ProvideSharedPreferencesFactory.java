/*
 * Binding for SharedPreferences built from the application Context. Each get() performs a fresh
 * module call, so any sharing of one preferences object depends on what the module returns.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Supplies SharedPreferences made by AppModule.INSTANCE.createSharedPreferences from the Context.
 * Which preferences are opened is decided there, not here.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  /**
   * Application Context, read from the provider at every get().
   */
  private Provider<Context> contextProvider;

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // A null from createSharedPreferences makes checkNotNullFromProvides throw a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createSharedPreferences(context));
  }
}
