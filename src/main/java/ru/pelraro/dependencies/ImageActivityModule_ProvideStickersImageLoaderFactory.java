/*
 * Supplies a StickersImageLoader built from an ActivityContext, as the qualifier metadata marks
 * it, together with the ImageLoaderRepository that ImageModule's repository factory produces. Its
 * Context input is therefore the activity's rather than the application's.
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
import ru.pelraro.imageloader.StickersImageLoader;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ActivityContext")
@ScopeMetadata
public final class ImageActivityModule_ProvideStickersImageLoaderFactory implements Factory<StickersImageLoader> {
  private Provider contextProvider;

  private Provider repositoryProvider;

  public static StickersImageLoader provideStickersImageLoader(Context context,
      ImageLoaderRepository repository) {
    return (StickersImageLoader) Preconditions.checkNotNullFromProvides(ImageActivityModule.INSTANCE.provideStickersImageLoader(context, repository));
  }

  @Override
  public StickersImageLoader get() {
    // The Context is fetched before the repository; nothing is cached between calls.
    return provideStickersImageLoader((Context) contextProvider.get(), (ImageLoaderRepository) repositoryProvider.get());
  }
}
