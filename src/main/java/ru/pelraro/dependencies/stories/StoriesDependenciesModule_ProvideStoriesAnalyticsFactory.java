/*
 * Supplies StoriesAnalytics to Dagger: get() pulls a MailAnalyticsKt from the stored provider and
 * hands it to the static provideStoriesAnalytics, which delegates to createStoriesAnalytics on the
 * shared StoriesDependenciesModule.INSTANCE.
 */
package ru.pelraro.dependencies.stories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.stories.StoriesAnalytics;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class StoriesDependenciesModule_ProvideStoriesAnalyticsFactory implements Factory<StoriesAnalytics> {
  private final Provider<MailAnalyticsKt> mailAnalyticsProvider;

  public StoriesDependenciesModule_ProvideStoriesAnalyticsFactory(
      Provider<MailAnalyticsKt> mailAnalyticsProvider) {
    this.mailAnalyticsProvider = mailAnalyticsProvider;
  }

  @Override
  public StoriesAnalytics get() {
    // Nothing is cached: each get() asks the provider again and calls the module method again.
    return provideStoriesAnalytics(mailAnalyticsProvider.get());
  }

  public static StoriesAnalytics provideStoriesAnalytics(MailAnalyticsKt mailAnalytics) {
    // A null from the module method makes checkNotNullFromProvides throw instead of letting null
    // reach the injection site.
    return (StoriesAnalytics) Preconditions.checkNotNullFromProvides(StoriesDependenciesModule.INSTANCE.createStoriesAnalytics(mailAnalytics));
  }
}
