/*
 * Produces PromoPlateViewModel: get() fetches a PromoPlateInteractor from its provider and passes
 * it to newInstance, which invokes the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PromoPlateViewModel_Factory implements Factory<PromoPlateViewModel> {
  private Provider<PromoPlateInteractor> interactorProvider;

  @Override
  public PromoPlateViewModel get() {
    return newInstance(interactorProvider.get());
  }

  // Each call constructs a separate view model; nothing is cached here.
  public static PromoPlateViewModel newInstance(PromoPlateInteractor interactor) {
    return new PromoPlateViewModel(interactor);
  }
}
