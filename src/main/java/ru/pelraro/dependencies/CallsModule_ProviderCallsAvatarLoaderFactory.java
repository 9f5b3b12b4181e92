/*
 * Creates the calls AvatarLoader from the ImageLoaderRepository and the application Context via
 * CallsModule.createAvatarLoader, holding nothing between calls.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calls.AvatarLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;

/**
 * The qualifier metadata marks the Context input with Hilt's ApplicationContext, so the
 * application-wide context is supplied.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CallsModule_ProviderCallsAvatarLoaderFactory implements Factory<AvatarLoader> {
  private Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;
  private Provider<Context> contextProvider;

  public static AvatarLoader provideCallsAvatarLoader(ImageLoaderRepository imageLoaderRepository,
      Context context) {
    // A null loader from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.createAvatarLoader(imageLoaderRepository, context));
  }

  @Override
  public AvatarLoader get() {
    // The image repository is fetched before the Context, matching the parameter order of the
    // static method.
    return provideCallsAvatarLoader(imageLoaderRepositoryProvider.get(), contextProvider.get());
  }
}
