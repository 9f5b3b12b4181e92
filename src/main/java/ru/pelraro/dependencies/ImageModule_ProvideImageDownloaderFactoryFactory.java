/*
 * Supplies ImageDownloaderFactory by handing an InlineImageDownloaderDelegateFactory to
 * ImageModule's shared INSTANCE. The class is a Dagger Factory whose product,
 * ImageDownloaderFactory, is itself a factory type.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.imageloader.ImageDownloaderFactory;
import ru.pelraro.imageloader.downloader.InlineImageDownloaderDelegateFactory;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ImageModule_ProvideImageDownloaderFactoryFactory implements Factory<ImageDownloaderFactory> {
  private Provider factoryProvider;

  public static ImageDownloaderFactory provideImageDownloaderFactory(
      InlineImageDownloaderDelegateFactory factory) {
    return (ImageDownloaderFactory) Preconditions.checkNotNullFromProvides(ImageModule.INSTANCE.provideImageDownloaderFactory(factory));
  }

  @Override
  public ImageDownloaderFactory get() {
    // Each call asks factoryProvider again and passes the result unchanged to the module.
    return provideImageDownloaderFactory((InlineImageDownloaderDelegateFactory) factoryProvider.get());
  }
}
