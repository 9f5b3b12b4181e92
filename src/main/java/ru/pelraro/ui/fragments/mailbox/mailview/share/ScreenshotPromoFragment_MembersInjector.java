package ru.pelraro.ui.fragments.mailbox.mailview.share;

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
  /**
   * Each setter assigns the field directly, so these fields must stay non-private. There is no
   * null check, and a repeated call overwrites the earlier value.
   */
  public static void injectShareMailAnalytics(ScreenshotPromoFragment instance,
      ShareMailAnalytics shareMailAnalytics) {
    instance.analytics = shareMailAnalytics;
  }

  /**
   * The image loader is assigned as given. Nothing here stops it being replaced after the fragment
   * is in use.
   */
  public static void injectImageLoaderRepository(ScreenshotPromoFragment instance,
      ImageLoaderRepository imageLoaderRepository) {
    instance.imageLoaderRepository = imageLoaderRepository;
  }

  public static void injectLogger(ScreenshotPromoFragment instance, Logger logger) {
    instance.logger = logger;
  }
}
