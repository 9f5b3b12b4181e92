/*
 * Turns MailAnalyticsKt into a SwipeSortAnalyticsWrapper through
 * SwipeSortViewModelModel.INSTANCE.provideSwipeSortAnalytics. The wrapper is the type
 * MailSwipeSortViewModel_Factory takes as its last dependency.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class SwipeSortViewModelModel_ProvideSwipeSortAnalyticsFactory implements Factory<SwipeSortAnalyticsWrapper> {
  private final Provider<MailAnalyticsKt> mailAnalyticsProvider;

  public SwipeSortViewModelModel_ProvideSwipeSortAnalyticsFactory(
      Provider<MailAnalyticsKt> mailAnalyticsProvider) {
    this.mailAnalyticsProvider = mailAnalyticsProvider;
  }

  @Override
  public SwipeSortAnalyticsWrapper get() {
    // The analytics dependency is fetched fresh on every call before it is wrapped.
    return provideSwipeSortAnalytics(mailAnalyticsProvider.get());
  }

  public static SwipeSortAnalyticsWrapper provideSwipeSortAnalytics(
      MailAnalyticsKt mailAnalytics) {
    // A null wrapper from the module fails here with NullPointerException rather than reaching the
    // view model.
    return Preconditions.checkNotNullFromProvides(SwipeSortViewModelModel.INSTANCE.provideSwipeSortAnalytics(mailAnalytics));
  }
}
