/*
 * Creates PushPromoViewModelV2 instances on demand: get() pulls a fresh interactor and logger from
 * the two providers and passes them, in that order, to newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PushPromoViewModelV2_Factory implements Factory<PushPromoViewModelV2> {
  private Provider<PushPromoInteractorV2> interactorProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public PushPromoViewModelV2 get() {
    return newInstance(interactorProvider.get(), loggerProvider.get());
  }

  // Constructs the view model straight from the given arguments, bypassing the providers; get()
  // funnels through here, so both paths build it the same way.
  public static PushPromoViewModelV2 newInstance(PushPromoInteractorV2 interactor, Logger logger) {
    return new PushPromoViewModelV2(interactor, logger);
  }
}
