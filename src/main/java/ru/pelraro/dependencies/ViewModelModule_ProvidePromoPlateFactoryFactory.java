/*
 * Builds a PromoFactory for dependency injection: get() pulls a KasperskyInteractor and a
 * ConfigurationRepository from its two providers and hands them to the static providePromoFactory,
 * which delegates to the ViewModelModule singleton.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelModule_ProvidePromoPlateFactoryFactory implements Factory<PromoFactory> {
  private Provider<KasperskyInteractor> interactorSource;

  private Provider<ConfigurationRepository> repositorySource;

  @Override
  public PromoFactory get() {
    return providePromoFactory(interactorSource.get(), repositorySource.get());
  }

  public static PromoFactory providePromoFactory(KasperskyInteractor interactor,
      ConfigurationRepository repository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.promoFactory(interactor, repository));
  }
}
