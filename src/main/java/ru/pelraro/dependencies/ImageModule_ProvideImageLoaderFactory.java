/*
 * Supplies ImageLoader, which ImageModule's shared INSTANCE builds from the ImageLoaderRepository
 * produced by the repository factory in this package. get() fetches the repository and returns the
 * non-null loader.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ImageModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private Provider repositoryProvider;

  public static ImageLoader provideImageLoader(ImageLoaderRepository repository) {
    // A null from the module throws NullPointerException here rather than reaching callers.
    return (ImageLoader) Preconditions.checkNotNullFromProvides(ImageModule.INSTANCE.provideImageLoader(repository));
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader((ImageLoaderRepository) repositoryProvider.get());
  }
}
