/*
 * Dagger factory that creates a ColoredTagInteractor from the shared view-model scope, analytics
 * and a HeaderInfoInteractor. get() resolves the three providers in that order and passes them to
 * newInstance, which calls the constructor directly, so each call produces a fresh instance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.march.viewmodel.SharedViewModelScope;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ColoredTagInteractor_Factory implements Factory<ColoredTagInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  public ColoredTagInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<HeaderInfoInteractor> headerInfoProvider) {
    this.scopeProvider = scopeProvider;
    this.analyticsProvider = analyticsProvider;
    this.headerInfoProvider = headerInfoProvider;
  }

  @Override
  public ColoredTagInteractor get() {
    // No caching happens here. Whether repeated get() calls share one interactor, or one
    // HeaderInfoInteractor, depends on the scope the component applies to these providers.
    return newInstance(scopeProvider.get(), analyticsProvider.get(), headerInfoProvider.get());
  }

  public static ColoredTagInteractor newInstance(SharedViewModelScope scope,
      MailAppAnalytics analytics, HeaderInfoInteractor headerInfo) {
    return new ColoredTagInteractor(scope, analytics, headerInfo);
  }
}
