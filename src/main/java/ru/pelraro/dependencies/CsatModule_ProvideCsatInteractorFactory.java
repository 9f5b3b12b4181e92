/*
 * Exposes the CsatInteractor interface by passing the concrete CsatInteractorImpl, obtained from
 * implProvider, to CsatModule.INSTANCE.provideCsatInteractor. Consumers can then ask for the
 * interface type.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.survey.CsatInteractor;
import ru.pelraro.survey.CsatInteractorImpl;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CsatModule_ProvideCsatInteractorFactory implements Factory<CsatInteractor> {
  private Provider implProvider;

  @Override
  public CsatInteractor get() {
    return provideCsatInteractor((CsatInteractorImpl) implProvider.get());
  }

  public static CsatInteractor provideCsatInteractor(CsatInteractorImpl impl) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideCsatInteractor(impl));
  }
}
