/*
 * Dagger factory that builds a LoadImagePermissionInteractor from the shared view-model scope, an
 * ImageLoaderModeManager and analytics. get() asks the three providers in that order and passes
 * their values to newInstance, which calls the constructor and returns a fresh interactor per
 * call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManager;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoadImagePermissionInteractor_Factory implements Factory<LoadImagePermissionInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<ImageLoaderModeManager> modeManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public LoadImagePermissionInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<ImageLoaderModeManager> modeManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider) {
    this.scopeProvider = scopeProvider;
    this.modeManagerProvider = modeManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LoadImagePermissionInteractor get() {
    // If the mode-manager provider throws, the analytics provider is never asked. The factory
    // neither checks for null nor retries, leaving both to the constructor and the providers.
    return newInstance(scopeProvider.get(), modeManagerProvider.get(), analyticsProvider.get());
  }

  public static LoadImagePermissionInteractor newInstance(SharedViewModelScope scope,
      ImageLoaderModeManager modeManager, MailAppAnalytics analytics) {
    return new LoadImagePermissionInteractor(scope, modeManager, analytics);
  }
}
