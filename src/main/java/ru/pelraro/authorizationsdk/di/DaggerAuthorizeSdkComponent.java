/*
 * Assembles the authorization SDK's dependency graph from four caller-supplied objects and hands
 * out view-model factories. The Builder collects a Context, an optional TsaCookieStore, an
 * AuthAnalyticsSdk and a Logger. build() then creates AuthorizeSdkComponentImpl with a fresh
 * AuthorizeModule. The component's constructor runs initialize(), which sets all the provider
 * fields in dependency order. After that, each getter returns the value of its stored factory
 * provider, and inject() fills an AuthActivity's members.
 */
package ru.pelraro.authorizationsdk.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import ru.pelraro.authorizationsdk.external.analytics.AuthAnalyticsSdk;
import ru.pelraro.authorizationsdk.external.analytics.AuthorizationSdkAnalyticsImpl;
import ru.pelraro.authorizationsdk.external.analytics.AuthorizationSdkAnalyticsImpl_Factory;
import ru.pelraro.authorizationsdk.presentation.authactivity.AuthActivity;
import ru.pelraro.authorizationsdk.presentation.authactivity.AuthActivity_MembersInjector;
import ru.pelraro.authorizationsdk.presentation.authactivity.AuthViewModel;
import ru.pelraro.authorizationsdk.presentation.authactivity.AuthViewModel_Factory;
import ru.pelraro.authorizationsdk.presentation.authactivity.AuthViewModel_Factory_Impl;
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel;
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel_Factory;
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel_Factory_Impl;
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel;
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel_Factory;
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel_Factory_Impl;
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeViewModel;
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeViewModel_Factory;
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeViewModel_Factory_Impl;
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeViewModel;
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeViewModel_Factory;
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeViewModel_Factory_Impl;
import ru.pelraro.authorizationsdk.presentation.secondfactor.data.SecondStepRepository;
import ru.pelraro.authorizationsdk.presentation.secondfactor.data.SecondStepRepository_Factory;
import ru.pelraro.authorizationsdk.presentation.secondfactor.domain.SecondStepInteractor;
import ru.pelraro.authorizationsdk.presentation.secondfactor.domain.SecondStepInteractor_Factory;
import ru.pelraro.authorizationsdk.presentation.secondfactor.external.TsaCookieStore;
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepViewModel;
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepViewModel_Factory;
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepViewModel_Factory_Impl;
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.iscriticalurl.CriticalAuthRequests;
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.iscriticalurl.CriticalAuthRequests_Factory;
import ru.pelraro.util.log.Logger;
import garvavan.StatusNavBarHelper;

@DaggerGenerated
public final class DaggerAuthorizeSdkComponent {
  private DaggerAuthorizeSdkComponent() {
  }

  /**
   * Returns a new Builder on each call, so separate builds never share values that were set.
   */
  public static AuthorizeSdkComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Holds the values until build(). Each setter returns the same builder, so calls can be chained
   * in any order, and only the last value set for a field is kept.
   */
  private static final class Builder implements AuthorizeSdkComponent.Builder {
    private Context context;

    /**
     * This is the only input without a null check or a build-time requirement, so it may still be
     * null when build() runs.
     */
    private TsaCookieStore tsaCookieStore;

    private AuthAnalyticsSdk authAnalyticsSdk;

    private Logger logger;

    @Override
    public Builder setContext(Context context) {
      // Null is rejected at set time, because checkNotNull throws NullPointerException here rather
      // than later in build(). setAuthAnalyticsSdk and setLogger work the same way.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder setTsaCookieStore(TsaCookieStore tsaCookieStore) {
      // The value is stored as given, null included. initialize() later wraps it with
      // InstanceFactory.createNullable, so a null store is passed on to SecondStepRepository
      // instead of failing.
      this.tsaCookieStore = tsaCookieStore;
      return this;
    }

    @Override
    public Builder setAuthAnalyticsSdk(AuthAnalyticsSdk authAnalyticsSdk) {
      this.authAnalyticsSdk = Preconditions.checkNotNull(authAnalyticsSdk);
      return this;
    }

    @Override
    public Builder setLogger(Logger logger) {
      this.logger = Preconditions.checkNotNull(logger);
      return this;
    }

    @Override
    public AuthorizeSdkComponent build() {
      // Each check throws IllegalStateException if its setter was never called; for example,
      // calling build() without setLogger fails at the third check. TsaCookieStore has no check,
      // so leaving out setTsaCookieStore still builds.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(authAnalyticsSdk, AuthAnalyticsSdk.class);
      Preconditions.checkBuilderRequirement(logger, Logger.class);
      // A new AuthorizeModule is created for each build, so separately built components each get
      // their own module instance.
      return new AuthorizeSdkComponentImpl(new AuthorizeModule(), context, tsaCookieStore, authAnalyticsSdk, logger);
    }
  }

  /**
   * Holds the provider graph that initialize() builds once. The getters and inject() only read the
   * stored providers and the two kept instance fields.
   */
  private static final class AuthorizeSdkComponentImpl implements AuthorizeSdkComponent {
    private final AuthorizeSdkComponentImpl component = this;

    /**
     * This provider comes from AuthorizeModule's default-dispatcher method. The one provider
     * object is passed to all six view-model factories, though each get() calls the module method
     * again.
     */
    private Provider<CoroutineDispatcher> viewModelDispatcher;

    private Provider<Logger> loggerProvider;

    private AuthViewModel_Factory authViewModelProvider;

    private Provider<AuthViewModel.Factory> factoryProvider;

    private Provider<AuthAnalyticsSdk> authAnalyticsSdkProvider;

    /**
     * Built on authAnalyticsSdkProvider and shared by the five view-model factories for captcha,
     * one-time code, Google native, second step and external migration.
     */
    private Provider<AuthorizationSdkAnalyticsImpl> authorizationSdkAnalyticsImplProvider;

    private WebCaptchaComposeViewModel_Factory webCaptchaComposeViewModelProvider;

    private Provider<WebCaptchaComposeViewModel.Factory> factoryProvider2;

    private Provider<Context> contextProvider;

    /**
     * Resources wrapper built from the caller's Context. It is used by the one-time-code, Google
     * native, second-step and external-migration factories and by CriticalAuthRequests.
     */
    private Provider<ru.pelraro.android_utils.wrapper.Resources> provideStringResolverProvider;

    private OneTimeCodeViewModel_Factory oneTimeCodeViewModelProvider;

    private Provider<OneTimeCodeViewModel.Factory> factoryProvider3;

    private Provider<CoroutineDispatcher> provideIoDispatcherProvider;

    private GoogleNativeViewModel_Factory googleNativeViewModelProvider;

    private Provider<GoogleNativeViewModel.Factory> factoryProvider4;

    private Provider<CriticalAuthRequests> criticalAuthRequestsProvider;

    private Provider<TsaCookieStore> tsaCookieStoreProvider;

    private Provider<SecondStepRepository> secondStepRepositoryProvider;

    private Provider<SecondStepInteractor> secondStepInteractorProvider;

    private SecondStepViewModel_Factory secondStepViewModelProvider;

    private Provider<SecondStepViewModel.Factory> factoryProvider5;

    private Provider<StatusNavBarHelper> provideStatusNavBarHelperProvider;

    private ExternalAccMigrationViewModel_Factory externalAccMigrationViewModelProvider;

    private Provider<ExternalAccMigrationViewModel.Factory> factoryProvider6;

    /**
     * The logger is kept as a plain field as well as inside loggerProvider, because
     * injectAuthActivity passes the instance directly.
     */
    private final Logger logger;

    private final AuthAnalyticsSdk authAnalyticsSdk;

    private AuthorizeSdkComponentImpl(AuthorizeModule authorizeModuleParam, Context contextParam,
        TsaCookieStore tsaCookieStoreParam, AuthAnalyticsSdk authAnalyticsSdkParam,
        Logger loggerParam) {

      // Both instance fields are set before initialize() runs. initialize() itself works from the
      // parameters, and injectAuthActivity reads these fields later.
      this.logger = loggerParam;
      this.authAnalyticsSdk = authAnalyticsSdkParam;
      initialize(authorizeModuleParam, contextParam, tsaCookieStoreParam, authAnalyticsSdkParam, loggerParam);

    }

    /**
     * Creates a new AuthorizationSdkAnalyticsImpl on every call, so each injected AuthActivity
     * gets its own wrapper around the same AuthAnalyticsSdk.
     */
    private AuthorizationSdkAnalyticsImpl authorizationSdkAnalyticsImpl() {
      return new AuthorizationSdkAnalyticsImpl(authAnalyticsSdk);
    }

    /**
     * The order of these lines matters, because each factory receives the provider objects
     * themselves, so moving a line up would hand a still-null field to a factory. For example,
     * viewModelDispatcher and loggerProvider come first because all six view-model factories take
     * them. Likewise, contextProvider must come before the string resolver, which in turn comes
     * before CriticalAuthRequests and the second-step chain.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AuthorizeModule authorizeModuleParam,
        final Context contextParam, final TsaCookieStore tsaCookieStoreParam,
        final AuthAnalyticsSdk authAnalyticsSdkParam, final Logger loggerParam) {
      this.viewModelDispatcher = AuthorizeModule_ProvideViewModelDispatcherFactory.create(authorizeModuleParam);
      // InstanceFactory wraps the logger that already exists, so every get() returns that same
      // instance.
      this.loggerProvider = InstanceFactory.create(loggerParam);
      this.authViewModelProvider = AuthViewModel_Factory.create(viewModelDispatcher, loggerProvider);
      this.factoryProvider = AuthViewModel_Factory_Impl.createFactoryProvider(authViewModelProvider);
      this.authAnalyticsSdkProvider = InstanceFactory.create(authAnalyticsSdkParam);
      this.authorizationSdkAnalyticsImplProvider = AuthorizationSdkAnalyticsImpl_Factory.create(authAnalyticsSdkProvider);
      // The raw Provider cast, here and in the later factories, is allowed by the unchecked
      // suppression on initialize().
      this.webCaptchaComposeViewModelProvider = WebCaptchaComposeViewModel_Factory.create(viewModelDispatcher, loggerProvider, (Provider) authorizationSdkAnalyticsImplProvider);
      this.factoryProvider2 = WebCaptchaComposeViewModel_Factory_Impl.createFactoryProvider(webCaptchaComposeViewModelProvider);
      this.contextProvider = InstanceFactory.create(contextParam);
      this.provideStringResolverProvider = AuthorizeModule_ProvideStringResolverFactory.create(authorizeModuleParam, contextProvider);
      this.oneTimeCodeViewModelProvider = OneTimeCodeViewModel_Factory.create(viewModelDispatcher, loggerProvider, provideStringResolverProvider, (Provider) authorizationSdkAnalyticsImplProvider);
      // This line uses create rather than createFactoryProvider, as factoryProvider5 does too;
      // both forms return the Provider that is stored in the field.
      this.factoryProvider3 = OneTimeCodeViewModel_Factory_Impl.create(oneTimeCodeViewModelProvider);
      this.provideIoDispatcherProvider = AuthorizeModule_ProvideIoDispatcherFactory.create(authorizeModuleParam);
      this.googleNativeViewModelProvider = GoogleNativeViewModel_Factory.create(viewModelDispatcher, provideIoDispatcherProvider, loggerProvider, contextProvider, provideStringResolverProvider, (Provider) authorizationSdkAnalyticsImplProvider);
      this.factoryProvider4 = GoogleNativeViewModel_Factory_Impl.createFactoryProvider(googleNativeViewModelProvider);
      this.criticalAuthRequestsProvider = CriticalAuthRequests_Factory.create(provideStringResolverProvider);
      // createNullable accepts a null store, which happens when setTsaCookieStore was never
      // called; SecondStepRepository then receives null from this provider.
      this.tsaCookieStoreProvider = InstanceFactory.createNullable(tsaCookieStoreParam);
      // The second-step chain builds the repository from the context and the cookie store, the
      // interactor from the repository, and then the view-model factory from the interactor plus
      // the shared providers.
      this.secondStepRepositoryProvider = SecondStepRepository_Factory.create(contextProvider, tsaCookieStoreProvider);
      this.secondStepInteractorProvider = SecondStepInteractor_Factory.create(secondStepRepositoryProvider);
      this.secondStepViewModelProvider = SecondStepViewModel_Factory.create(viewModelDispatcher, loggerProvider, criticalAuthRequestsProvider, secondStepInteractorProvider, (Provider) authorizationSdkAnalyticsImplProvider, provideStringResolverProvider);
      this.factoryProvider5 = SecondStepViewModel_Factory_Impl.create(secondStepViewModelProvider);
      this.provideStatusNavBarHelperProvider = AuthorizeModule_ProvideStatusNavBarHelperFactory.create(authorizeModuleParam);
      this.externalAccMigrationViewModelProvider = ExternalAccMigrationViewModel_Factory.create(viewModelDispatcher, loggerProvider, (Provider) authorizationSdkAnalyticsImplProvider, provideStatusNavBarHelperProvider, provideStringResolverProvider);
      this.factoryProvider6 = ExternalAccMigrationViewModel_Factory_Impl.createFactoryProvider(externalAccMigrationViewModelProvider);
    }

    /**
     * Sets three members through AuthActivity_MembersInjector: the logger instance, a view-model
     * factory fetched from factoryProvider at injection time, and a fresh analytics wrapper. It
     * returns the same activity it was given.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      AuthActivity_MembersInjector.injectLogger(instance, logger);
      AuthActivity_MembersInjector.injectViewModelFactory(instance, factoryProvider.get());
      AuthActivity_MembersInjector.injectAnalytics(instance, authorizationSdkAnalyticsImpl());
      return instance;
    }

    /**
     * This getter, like the others, asks its stored factory provider for a value on every call,
     * and the Impl class behind that provider decides what is returned.
     */
    @Override
    public WebCaptchaComposeViewModel.Factory getWebCaptchaViewModelFactory(
        ) {
      return factoryProvider2.get();
    }

    @Override
    public OneTimeCodeViewModel.Factory getOneTimeCodeViewModelFactory() {
      return factoryProvider3.get();
    }

    @Override
    public GoogleNativeViewModel.Factory getGoogleNativeViewModelFactory(
        ) {
      return factoryProvider4.get();
    }

    @Override
    public SecondStepViewModel.Factory getSecondStepViewModelFactory() {
      return factoryProvider5.get();
    }

    @Override
    public void inject(AuthActivity authActivity) {
      // The returned activity is discarded, because injection works on the passed object itself.
      injectAuthActivity(authActivity);
    }

    @Override
    public ExternalAccMigrationViewModel.Factory getExternalAccMigrationViewModelFactory(
        ) {
      return factoryProvider6.get();
    }
  }
}
