/*
 * Builds AppUpdateStorage from SharedPreferences and an integer version, each taken from its
 * provider when get() runs.
 */
package ru.pelraro.appupdate;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppUpdateStorage_Factory implements Factory<AppUpdateStorage> {
  private Provider<SharedPreferences> preferencesProvider;

  private Provider<Integer> versionProvider;

  @Override
  public AppUpdateStorage get() {
    // The Integer from versionProvider is auto-unboxed to int, so a null version throws a
    // NullPointerException here.
    return newInstance(preferencesProvider.get(), versionProvider.get());
  }

  public static AppUpdateStorage newInstance(SharedPreferences preferences, int version) {
    return new AppUpdateStorage(preferences, version);
  }
}
