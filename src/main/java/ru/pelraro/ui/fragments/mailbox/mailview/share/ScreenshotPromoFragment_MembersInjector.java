/*
 * Fills the three injected fields of ScreenshotPromoFragment. injectMembers resolves the
 * analytics, image loader repository and logger providers and assigns each one through its static
 * helper. The helpers write the fields directly, so those fields must be visible from this
 * package, and each helper can also be called on its own to set one field.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.share;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics;
import ru.pelraro.util.log.Logger;

/**
 * A {@link MembersInjector} for {@link ScreenshotPromoFragment}.
 */
@DaggerGenerated
@QualifierMetadata
public final class ScreenshotPromoFragment_MembersInjector implements MembersInjector<ScreenshotPromoFragment> {
  private final Provider<ShareMailAnalytics> shareMailAnalyticsProvider;
  private final Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;
  private final Provider<Logger> loggerProvider;

  public ScreenshotPromoFragment_MembersInjector(Provider<ShareMailAnalytics> shareMailAnalyticsProvider, Provider<ImageLoaderRepository> imageLoaderRepositoryProvider, Provider<Logger> loggerProvider) {
    this.shareMailAnalyticsProvider = shareMailAnalyticsProvider;
    this.imageLoaderRepositoryProvider = imageLoaderRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(ScreenshotPromoFragment instance) {
    // Fields are set in this fixed order. Each provider is asked for a value on every injection,
    // so repeated calls reassign the fields.
    injectAnalytics(instance, shareMailAnalyticsProvider.get());
    injectImageLoaderRepository(instance, imageLoaderRepositoryProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectAnalytics(ScreenshotPromoFragment instance,
      ShareMailAnalytics shareMailAnalytics) {
    // This is a plain field assignment with no null check, so a null from the provider leaves the
    // field null.
    instance.analytics = shareMailAnalytics;
  }

  public static void injectImageLoaderRepository(ScreenshotPromoFragment instance,
      ImageLoaderRepository imageLoaderRepository) {
    instance.imageLoaderRepository = imageLoaderRepository;
  }

  public static void injectLogger(ScreenshotPromoFragment instance, Logger logger) {
    instance.logger = logger;
  }
}
