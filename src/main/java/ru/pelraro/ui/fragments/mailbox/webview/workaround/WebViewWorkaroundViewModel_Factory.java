/*
 * Builds WebViewWorkaroundViewModel from a logger, a coroutine dispatcher and a
 * WebViewWorkaroundInteractor. Each get() call reads every provider once and passes the values to
 * newInstance in constructor order. Unlike the interactor's factory, this one records no scope,
 * and each get() yields a new view model.
 */
package ru.pelraro.ui.fragments.mailbox.webview.workaround;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class WebViewWorkaroundViewModel_Factory implements Factory<WebViewWorkaroundViewModel> {
  private Provider<Logger> loggerProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<WebViewWorkaroundInteractor> interactorProvider;

  @Override
  public WebViewWorkaroundViewModel get() {
    return newInstance(loggerProvider.get(), dispatcherProvider.get(), interactorProvider.get());
  }

  public static WebViewWorkaroundViewModel newInstance(Logger logger, CoroutineDispatcher dispatcher,
      WebViewWorkaroundInteractor interactor) {
    return new WebViewWorkaroundViewModel(logger, dispatcher, interactor);
  }
}
