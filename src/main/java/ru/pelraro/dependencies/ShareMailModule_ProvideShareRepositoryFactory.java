/*
 * Supplies a ShareMailRepository from a ShareLinkProviderImpl through
 * ShareMailModule.INSTANCE.provideShareMailRepository. The static method's name leaves out Mail,
 * but it returns the same type.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.repo.ShareLinkProviderImpl;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShareMailModule_ProvideShareRepositoryFactory implements Factory<ShareMailRepository> {
  private Provider<ShareLinkProviderImpl> implProvider;

  public static ShareMailRepository provideShareRepository(ShareLinkProviderImpl impl) {
    // A null from the module becomes a NullPointerException here and is never injected.
    return Preconditions.checkNotNullFromProvides(ShareMailModule.INSTANCE.provideShareMailRepository(impl));
  }

  @Override
  public ShareMailRepository get() {
    return provideShareRepository(implProvider.get());
  }
}
