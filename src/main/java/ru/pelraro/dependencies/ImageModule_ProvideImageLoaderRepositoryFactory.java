/*
 * Supplies ImageLoaderRepository built from a Context that the qualifier metadata marks as Hilt's
 * ApplicationContext. This repository is the input of the ImageLoader and StickersImageLoader
 * factories.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.imageloader.ImageLoaderRepository;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ImageModule_ProvideImageLoaderRepositoryFactory implements Factory<ImageLoaderRepository> {
  private Provider contextProvider;

  public static ImageLoaderRepository provideImageLoaderRepository(Context context) {
    return (ImageLoaderRepository) Preconditions.checkNotNullFromProvides(ImageModule.INSTANCE.provideImageLoaderRepository(context));
  }

  @Override
  public ImageLoaderRepository get() {
    // The Context is cast from the raw Provider result; anything else fails with
    // ClassCastException before the module runs.
    return provideImageLoaderRepository((Context) contextProvider.get());
  }
}
