/*
 * Builds WebCaptchaComposeViewModel objects from a caller-given SavedStateHandle plus a
 * dispatcher, a logger and LudwigCaptchaAnalyticEvents fetched from providers. This class does not
 * implement Dagger's Factory, because get takes the handle as an argument;
 * WebCaptchaComposeViewModel_Factory_Impl exposes it through WebCaptchaComposeViewModel.Factory.
 * create and newInstance are static entry points, and newInstance calls the constructor with its
 * arguments in the same order.
 */
package ru.pelraro.authorizationsdk.presentation.captcha;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.authorizationsdk.presentation.captcha.analytics.LudwigCaptchaAnalyticEvents;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class WebCaptchaComposeViewModel_Factory {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<LudwigCaptchaAnalyticEvents> eventsProvider;

  public WebCaptchaComposeViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Logger> loggerProvider, Provider<LudwigCaptchaAnalyticEvents> eventsProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.loggerProvider = loggerProvider;
    this.eventsProvider = eventsProvider;
  }

  public WebCaptchaComposeViewModel get(SavedStateHandle handle) {
    // The providers are read once per call in constructor-argument order: dispatcher, logger, then
    // events. The new view model gets whatever each provider returns at that moment.
    return newInstance(handle, dispatcherProvider.get(), loggerProvider.get(), eventsProvider.get());
  }

  public static WebCaptchaComposeViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Logger> loggerProvider,
      Provider<LudwigCaptchaAnalyticEvents> eventsProvider) {
    return new WebCaptchaComposeViewModel_Factory(dispatcherProvider, loggerProvider, eventsProvider);
  }

  public static WebCaptchaComposeViewModel newInstance(SavedStateHandle handle,
      CoroutineDispatcher dispatcher, Logger logger, LudwigCaptchaAnalyticEvents events) {
    return new WebCaptchaComposeViewModel(handle, dispatcher, logger, events);
  }
}
