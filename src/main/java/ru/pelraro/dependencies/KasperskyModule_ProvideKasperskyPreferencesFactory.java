/*
 * Creates this feature's preference store from the application Context via the module singleton.
 * The result has the type that the interactor factory in this package takes as one of its seven
 * inputs.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.kaspersky.KasperskyPreferences;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class KasperskyModule_ProvideKasperskyPreferencesFactory implements Factory<KasperskyPreferences> {
  private Provider<Context> contextProvider;

  @Override
  public KasperskyPreferences get() {
    return proxyProvideKasperskyPreferences(contextProvider.get());
  }

  public static KasperskyPreferences proxyProvideKasperskyPreferences(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyPreferences(context));
  }
}
