/*
 * Dagger factory that builds SafeGalleryAttachViewModel instances. get() pulls a
 * SafeAttachInteractor from the held provider on every call and passes it to newInstance, so each
 * call yields a new view model. newInstance can also be called directly to build one from an
 * interactor in hand.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SafeGalleryAttachViewModel_Factory implements Factory<SafeGalleryAttachViewModel> {
  private Provider<SafeAttachInteractor> interactorProvider;

  @Override
  public SafeGalleryAttachViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static SafeGalleryAttachViewModel newInstance(SafeAttachInteractor interactor) {
    return new SafeGalleryAttachViewModel(interactor);
  }
}
