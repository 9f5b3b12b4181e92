/*
 * Dagger factory that builds a PromoSheetViewModel from a provided PromoSheetInteractor.Factory;
 * get creates a new view model on each call, and newInstance does the same for a caller-supplied
 * factory.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PromoSheetViewModel_Factory implements Factory<PromoSheetViewModel> {
  private Provider<PromoSheetInteractor.Factory> interactorFactoryProvider;

  @Override
  public PromoSheetViewModel get() {
    return newInstance(interactorFactoryProvider.get());
  }

  public static PromoSheetViewModel newInstance(
      PromoSheetInteractor.Factory interactorFactory) {
    return new PromoSheetViewModel(interactorFactory);
  }
}
