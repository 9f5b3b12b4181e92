/*
 * Supplies a LinkProvider that ShareMailModule.INSTANCE builds from a ShareLinkProviderImpl. The
 * screenshot and share-repository factories take the same ShareLinkProviderImpl input.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.repo.ShareLinkProviderImpl;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.LinkProvider;

/**
 * The binding is unscoped, so each get() asks the module again with whatever implProvider returns.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShareMailModule_ProvideLinkProviderFactory implements Factory<LinkProvider> {
  private Provider<ShareLinkProviderImpl> implProvider;

  public static LinkProvider provideLinkProvider(ShareLinkProviderImpl impl) {
    return Preconditions.checkNotNullFromProvides(ShareMailModule.INSTANCE.provideLinkProvider(impl));
  }

  @Override
  public LinkProvider get() {
    return provideLinkProvider(implProvider.get());
  }
}
