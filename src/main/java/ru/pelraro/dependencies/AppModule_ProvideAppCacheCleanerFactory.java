/*
 * Creates an AppCacheCleaner for Dagger from an ImageLoaderRepository and an
 * AccountManagerWrapper. get() fetches both from their providers, the image loader repository
 * first. provideInstance hands them to the AppModule creation method and throws
 * NullPointerException if that returns null. The factory caches nothing.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.AppCacheCleaner;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideAppCacheCleanerFactory implements Factory<AppCacheCleaner> {
  private Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  @Override
  public AppCacheCleaner get() {
    return provideInstance(this.imageLoaderRepositoryProvider.get(), this.accountManagerWrapperProvider.get());
  }

  /**
   * @see AppModule#createAppCacheCleaner(ImageLoaderRepository, AccountManagerWrapper)
   * @see Preconditions#f
   */
  public static AppCacheCleaner provideInstance(
      ImageLoaderRepository imageLoaderRepository,
      AccountManagerWrapper accountManagerWrapper) {
    // The arguments follow the module method's order: repository first, then the account manager
    // wrapper.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createAppCacheCleaner(imageLoaderRepository, accountManagerWrapper));
  }
}
