/*
 * Yields the delegate factory for inline image downloads. The six providers are read only when
 * get() runs, and the module's result is checked for null before it is returned. The static method
 * can be called with ready-made values, which skips the providers entirely.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.imageloader.downloader.ImagePreferredSizeProvider;
import ru.pelraro.imageloader.downloader.InlineImageDownloaderDelegateFactory;
import ru.pelraro.logic.content.AuthTokenProvider;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.util.log.LogCollector;

/**
 * Builds an InlineImageDownloaderDelegateFactory by pulling all six dependencies from their
 * providers and handing them to ImageModule.INSTANCE.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ImageModule_ProvideInlineImageDownloaderDelegateFactoryFactory implements Factory<InlineImageDownloaderDelegateFactory> {
  /**
   * Providers are read only inside get(), in the order the fields are declared, because Java
   * evaluates a call's arguments left to right.
   */
  private Provider<AsserterConfigFactory> asserterConfigFactoryProvider;

  private Provider<NetworkServiceFactory> networkServiceFactoryProvider;

  private Provider<AuthTokenProvider> authTokenSourceProvider;

  private Provider<LogCollector> logCollectorProvider;

  private Provider<MailAnalyticsKt> mailAnalyticsKtProvider;

  private Provider<ImagePreferredSizeProvider> imageSizeSourceProvider;

  @Override
  public InlineImageDownloaderDelegateFactory get() {
    return proxyProvideInlineImageDownloaderDelegate(asserterConfigFactoryProvider.get(), networkServiceFactoryProvider.get(), authTokenSourceProvider.get(), logCollectorProvider.get(), mailAnalyticsKtProvider.get(), imageSizeSourceProvider.get());
  }

  /**
   * Takes the six values in the same order as the fields. If the module method returns null,
   * checkNotNullFromProvides throws a NullPointerException instead of handing null to a caller.
   */
  public static InlineImageDownloaderDelegateFactory proxyProvideInlineImageDownloaderDelegate(
      AsserterConfigFactory asserterConfigFactory, NetworkServiceFactory networkServiceFactory,
      AuthTokenProvider authTokenSource, LogCollector logCollector,
      MailAnalyticsKt mailAnalyticsKt, ImagePreferredSizeProvider imageSizeSource) {
    return Preconditions.checkNotNullFromProvides(ImageModule.INSTANCE.provideInlineImageDownloaderDelegateFactory(asserterConfigFactory, networkServiceFactory, authTokenSource, logCollector, mailAnalyticsKt, imageSizeSource));
  }
}
