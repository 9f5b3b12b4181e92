/*
 * Supplies ImagePreferredSizeProvider from the application Context, as the qualifier metadata
 * marks it, and from the ConfigurationRepository. The static method's name differs from the module
 * method it calls, providePreferredSizeProvider, so changes to construction belong in that module
 * method.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.downloader.ImagePreferredSizeProvider;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ImageModule_ProvideImagePreferredSizeProviderFactory implements Factory<ImagePreferredSizeProvider> {
  private Provider contextProvider;

  private Provider repositoryProvider;

  public static ImagePreferredSizeProvider provideImagePreferredSizeProvider(Context context,
      ConfigurationRepository repository) {
    return (ImagePreferredSizeProvider) Preconditions.checkNotNullFromProvides(ImageModule.INSTANCE.providePreferredSizeProvider(context, repository));
  }

  @Override
  public ImagePreferredSizeProvider get() {
    // The Context is fetched before the repository, and both are fetched again on every call.
    return provideImagePreferredSizeProvider((Context) contextProvider.get(), (ConfigurationRepository) repositoryProvider.get());
  }
}
