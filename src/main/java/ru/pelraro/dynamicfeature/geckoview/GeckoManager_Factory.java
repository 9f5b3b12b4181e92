/*
 * Dagger factory that builds GeckoManager. get() pulls the application context, shared preferences
 * and configuration repository from its three providers and hands them to the static
 * createInstance, which calls the constructor directly. The metadata annotations record the
 * ApplicationContext qualifier and Singleton scope that the generated component applies.
 */
package ru.pelraro.dynamicfeature.geckoview;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class GeckoManager_Factory implements Factory<GeckoManager> {
  private Provider contextProvider;

  private Provider preferencesProvider;

  private Provider repositoryProvider;

  public static GeckoManager createInstance(Context context,
                                            SharedPreferences preferences,
                                            ConfigurationRepository repository){
    return new GeckoManager(context,preferences,repository);
  }

    @Override
    public GeckoManager get() {
        return createInstance((Context)contextProvider.get(), (SharedPreferences)preferencesProvider.get(), (ConfigurationRepository)repositoryProvider.get());
    }
}
