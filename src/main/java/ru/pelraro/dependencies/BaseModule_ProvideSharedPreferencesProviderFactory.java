/*
 * Combines the application Context and a Gson instance into a SharedPreferencesProvider. get
 * resolves both providers, and the static method passes them to BaseModule and rejects a null
 * result.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideSharedPreferencesProviderFactory implements Factory<SharedPreferencesProvider> {
  private Provider<Context> contextProvider;

  private Provider<Gson> gsonProvider;

  @Override
  public SharedPreferencesProvider get() {
    // Java evaluates arguments left to right, so the Context is resolved before Gson. The
    // parameter order must match provideSharedPreferencesProvider(context, gson).
    return provideSharedPreferencesProvider(contextProvider.get(), gsonProvider.get());
  }

  public static SharedPreferencesProvider provideSharedPreferencesProvider(Context context,
      Gson gson) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideSharedPreferencesProvider(context, gson));
  }
}
