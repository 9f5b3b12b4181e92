/*
 * Supplies a ScreenshotBitmapRepository that ShareMailModule.INSTANCE derives from a
 * ShareLinkProviderImpl, the same input the link-provider and share-repository factories use.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.repo.ShareLinkProviderImpl;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ScreenshotBitmapRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShareMailModule_ProvideScreenshotBitmapRepositoryFactory implements Factory<ScreenshotBitmapRepository> {
  /**
   * Resolved again on each get(). Whether the share factories see one ShareLinkProviderImpl
   * depends on what backs this provider, because the impl factory records no scope.
   */
  private Provider<ShareLinkProviderImpl> implProvider;

  public static ScreenshotBitmapRepository provideScreenshotBitmapRepository(
      ShareLinkProviderImpl impl) {
    // A null result from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ShareMailModule.INSTANCE.provideScreenshotBitmapRepository(impl));
  }

  @Override
  public ScreenshotBitmapRepository get() {
    return provideScreenshotBitmapRepository(implProvider.get());
  }
}
