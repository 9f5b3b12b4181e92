/*
 * Supplies a PromoPlateInteractor: get() resolves a PromoFactory from its provider and passes it
 * through providePromoPlateInteractor to ViewModelModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelModule_ProvidePromoPlateInteractorFactory implements Factory<PromoPlateInteractor> {
  private Provider<PromoFactory> factorySource;

  @Override
  public PromoPlateInteractor get() {
    return providePromoPlateInteractor(factorySource.get());
  }

  /**
   * Can be called without a factory instance when a PromoFactory is already at hand; a null from
   * the module raises a NullPointerException instead of being returned.
   */
  public static PromoPlateInteractor providePromoPlateInteractor(PromoFactory factory) {
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.promoPlateInteractor(factory));
  }
}
