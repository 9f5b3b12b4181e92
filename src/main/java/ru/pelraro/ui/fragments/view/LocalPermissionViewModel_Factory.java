/*
 * Builds LocalPermissionViewModel instances for Dagger from two raw providers, casting their
 * values to MailAnalyticsKt and SharedPreferences and passing them to the constructor.
 */
package ru.pelraro.ui.fragments.view;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalPermissionViewModel_Factory implements Factory<LocalPermissionViewModel> {
  // Raw Provider types: the casts in get are where a provider of the wrong type would fail, with a
  // ClassCastException.
  private Provider analyticsProvider;

  private Provider preferencesProvider;

  public LocalPermissionViewModel_Factory(Provider analyticsProvider,
      Provider preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static LocalPermissionViewModel_Factory create(Provider analyticsProvider,
      Provider preferencesProvider) {
    return new LocalPermissionViewModel_Factory(analyticsProvider, preferencesProvider);
  }

  @Override
  
  public LocalPermissionViewModel get() {
    // Each call asks both providers again, so whether objects are shared depends on how the
    // providers are scoped.
    return newInstance(((MailAnalyticsKt) analyticsProvider.get()), ((SharedPreferences) preferencesProvider.get()));
  }

  @SuppressWarnings("WeakerAccess")
  public static LocalPermissionViewModel newInstance(MailAnalyticsKt analytics,
      SharedPreferences preferences) {
    return new LocalPermissionViewModel(analytics, preferences);
  }
}
