/*
 * Supplies ShareMailAnalytics, which ShareMailModule.INSTANCE builds from the
 * ConfigurationRepository and MailAnalyticsKt. get() resolves the repository first and the
 * analytics second, following Java's left-to-right argument order, then hands both to the static
 * method and its null check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics;

/**
 * No scope is recorded, and each get() reaches the module again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShareMailModule_ProvideShareMailAnalyticsFactory implements Factory<ShareMailAnalytics> {
  private Provider<ConfigurationRepository> repositoryProvider;

  private Provider<MailAnalyticsKt> mailAnalyticsProvider;

  public static ShareMailAnalytics provideShareMailAnalytics(ConfigurationRepository repository,
      MailAnalyticsKt mailAnalytics) {
    return Preconditions.checkNotNullFromProvides(ShareMailModule.INSTANCE.provideShareMailAnalytics(repository, mailAnalytics));
  }

  @Override
  public ShareMailAnalytics get() {
    return provideShareMailAnalytics(repositoryProvider.get(), mailAnalyticsProvider.get());
  }
}
