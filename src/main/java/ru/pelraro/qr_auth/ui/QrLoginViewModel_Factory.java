/*
 * Builds QrLoginViewModel instances for Dagger. get() pulls one value from each of the five
 * providers, in constructor order, and hands them to newInstance, which calls the constructor
 * directly.
 */
package ru.pelraro.qr_auth.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.qr_auth.QrLoginInteractor;
import ru.pelraro.qr_auth.UIEventsListener;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QrLoginViewModel_Factory implements Factory<QrLoginViewModel> {
  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<Logger> loggerProvider;

  private Provider<QrLoginInteractor> interactorProvider;

  private Provider<TimeProvider> timeProviderProvider;

  private Provider<UIEventsListener> listenerProvider;

  @Override
  public QrLoginViewModel get() {
    // Each call asks every provider again, so dependencies that are not scoped can be different
    // objects for each view model created.
    return newInstance(dispatcherProvider.get(), loggerProvider.get(), interactorProvider.get(), timeProviderProvider.get(), listenerProvider.get());
  }

  /**
   * Static so that code already holding the dependencies can build the view model without provider
   * objects. The argument order must match the constructor.
   */
  public static QrLoginViewModel newInstance(CoroutineDispatcher dispatcher, Logger logger,
      QrLoginInteractor interactor, TimeProvider timeProvider, UIEventsListener listener) {
    return new QrLoginViewModel(dispatcher, logger, interactor, timeProvider, listener);
  }
}
