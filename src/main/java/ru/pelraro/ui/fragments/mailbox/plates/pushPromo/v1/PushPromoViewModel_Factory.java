/*
 * Constructs a PushPromoViewModel from a BasePushPromoInteractor and a Logger, both read from
 * providers on each get call, then passed to the static newInstance. The class metadata records a
 * javax.inject.Named qualifier on a dependency. A binding with that name must therefore exist in
 * the graph, or the view model cannot be supplied.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.BasePushPromoInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PushPromoViewModel_Factory implements Factory<PushPromoViewModel> {
  private final Provider<BasePushPromoInteractor> interactorProvider;

  private final Provider<Logger> loggerProvider;

  public PushPromoViewModel_Factory(Provider<BasePushPromoInteractor> interactorProvider,
      Provider<Logger> loggerProvider) {
    this.interactorProvider = interactorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PushPromoViewModel get() {
    // The interactor is fetched before the logger, following the constructor's order. Each call
    // produces a new view model.
    return newInstance(interactorProvider.get(), loggerProvider.get());
  }

  // The parameter is the base interactor type, so any BasePushPromoInteractor subtype can be
  // passed when calling directly.
  public static PushPromoViewModel newInstance(BasePushPromoInteractor interactor, Logger logger) {
    return new PushPromoViewModel(interactor, logger);
  }
}
