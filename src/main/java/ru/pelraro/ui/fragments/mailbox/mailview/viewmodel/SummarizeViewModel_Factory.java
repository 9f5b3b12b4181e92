/*
 * Builds SummarizeViewModel objects from six providers: a coroutine dispatcher, use cases that
 * load and rate a summary, analytics, a SavedStateHandle and a logger. Unlike the other factories
 * in this package, it takes no shared view-model scope. get() reads all six providers, and
 * newInstance passes them to the constructor in the same order.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.LoadSummarizeUseCase;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.RateSummarizeUseCase;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SummarizeViewModel_Factory implements Factory<SummarizeViewModel> {
  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<LoadSummarizeUseCase> loadUseCaseProvider;

  private Provider<RateSummarizeUseCase> rateUseCaseProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  /**
   * The SavedStateHandle is fetched from its provider on each get(). Each view model therefore
   * receives whatever handle the injecting component supplies at that moment.
   */
  private Provider<SavedStateHandle> handleProvider;

  private Provider<Logger> loggerProvider;

  public SummarizeViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LoadSummarizeUseCase> loadUseCaseProvider,
      Provider<RateSummarizeUseCase> rateUseCaseProvider,
      Provider<MailAppAnalytics> analyticsProvider, Provider<SavedStateHandle> handleProvider,
      Provider<Logger> loggerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.loadUseCaseProvider = loadUseCaseProvider;
    this.rateUseCaseProvider = rateUseCaseProvider;
    this.analyticsProvider = analyticsProvider;
    this.handleProvider = handleProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SummarizeViewModel get() {
    // Providers are read left to right. If one fails, the ones after it are not read.
    return newInstance(dispatcherProvider.get(), loadUseCaseProvider.get(), rateUseCaseProvider.get(), analyticsProvider.get(), handleProvider.get(), loggerProvider.get());
  }

  /**
   * The parameter order differs from the other factories, with the dispatcher first and the logger
   * last, to match this view model's constructor.
   */
  public static SummarizeViewModel newInstance(CoroutineDispatcher dispatcher,
      LoadSummarizeUseCase loadUseCase, RateSummarizeUseCase rateUseCase,
      MailAppAnalytics analytics, SavedStateHandle handle, Logger logger) {
    return new SummarizeViewModel(dispatcher, loadUseCase, rateUseCase, analytics, handle, logger);
  }
}
