/*
 * Builds WebViewDetectInteractor objects for Dagger from eight providers: the shared view-model
 * scope, configuration, logging, time, analytics, two WebView checkers and the Gecko manager. The
 * constructor only stores the providers; get() resolves all of them and delegates to newInstance,
 * which calls the interactor's constructor. The empty qualifier metadata means none of these
 * dependencies is requested under a qualifier.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dynamicfeature.geckoview.GeckoManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.utils.WebViewWorksCheckerByJsCallback;
import ru.pelraro.ui.fragments.utils.WebViewWorksCheckerByMessageRender;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class WebViewDetectInteractor_Factory implements Factory<WebViewDetectInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<ConfigurationRepository> repositoryProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The name doubles its suffix because the dependency type is itself TimeProvider; this field is
   * the Provider that yields it.
   */
  private final Provider<TimeProvider> timeProviderProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  /**
   * This provider and the next supply the two WebView checker types. They are separate bindings,
   * and each is resolved independently on every get().
   */
  private final Provider<WebViewWorksCheckerByJsCallback> jsCallbackProvider;

  private final Provider<WebViewWorksCheckerByMessageRender> messageRenderProvider;

  private final Provider<GeckoManager> geckoManagerProvider;

  public WebViewDetectInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<ConfigurationRepository> repositoryProvider, Provider<Logger> loggerProvider,
      Provider<TimeProvider> timeProviderProvider, Provider<MailAppAnalytics> analyticsProvider,
      Provider<WebViewWorksCheckerByJsCallback> jsCallbackProvider,
      Provider<WebViewWorksCheckerByMessageRender> messageRenderProvider,
      Provider<GeckoManager> geckoManagerProvider) {
    this.scopeProvider = scopeProvider;
    this.repositoryProvider = repositoryProvider;
    this.loggerProvider = loggerProvider;
    this.timeProviderProvider = timeProviderProvider;
    this.analyticsProvider = analyticsProvider;
    this.jsCallbackProvider = jsCallbackProvider;
    this.messageRenderProvider = messageRenderProvider;
    this.geckoManagerProvider = geckoManagerProvider;
  }

  @Override
  public WebViewDetectInteractor get() {
    // Resolves all eight providers in constructor order on every call. If any provider throws, no
    // interactor is built.
    return newInstance(scopeProvider.get(), repositoryProvider.get(), loggerProvider.get(), timeProviderProvider.get(), analyticsProvider.get(), jsCallbackProvider.get(), messageRenderProvider.get(), geckoManagerProvider.get());
  }

  /**
   * Lets a caller that already holds the eight dependencies create the interactor directly. The
   * argument order must track the constructor's.
   */
  public static WebViewDetectInteractor newInstance(SharedViewModelScope scope,
      ConfigurationRepository repository, Logger logger, TimeProvider timeProvider,
      MailAppAnalytics analytics, WebViewWorksCheckerByJsCallback jsCallback,
      WebViewWorksCheckerByMessageRender messageRender, GeckoManager geckoManager) {
    return new WebViewDetectInteractor(scope, repository, logger, timeProvider, analytics, jsCallback, messageRender, geckoManager);
  }
}
