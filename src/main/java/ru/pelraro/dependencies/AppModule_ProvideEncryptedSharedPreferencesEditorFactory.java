/*
 * Builds an EncryptedSharedPreferencesEditor for Dagger from the application Context and
 * EncryptedPreferencesAnalytics. get() reads the context provider, then the analytics provider.
 * provideInstance passes both to the AppModule method and rejects a null result. Nothing is
 * cached, so every get() calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.prefs.EncryptedSharedPreferencesEditor;
import ru.pelraro.utils.prefs.analytics.EncryptedPreferencesAnalytics;

/**
 * The metadata marks the Context dependency with the Hilt application-context qualifier.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppModule_ProvideEncryptedSharedPreferencesEditorFactory implements Factory<EncryptedSharedPreferencesEditor> {
  private Provider<Context> contextProvider;

  private Provider<EncryptedPreferencesAnalytics> analyticsProvider;

  @Override
  public EncryptedSharedPreferencesEditor get() {
    return provideInstance(this.contextProvider.get(), this.analyticsProvider.get());
  }

  /**
   * @see AppModule#provideEncryptedSharedPreferencesEditor(Context, EncryptedPreferencesAnalytics)
   * @see Preconditions#f
   */
  public static EncryptedSharedPreferencesEditor provideInstance(Context context,
      EncryptedPreferencesAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .provideEncryptedSharedPreferencesEditor(context, analytics));
  }
}
