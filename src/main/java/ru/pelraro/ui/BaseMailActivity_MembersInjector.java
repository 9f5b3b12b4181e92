/*
 * Copies six dependencies into fields of a BaseMailActivity through Dagger's members-injection
 * contract. The constructor only stores the providers. Each injectMembers call asks every provider
 * for a value once, in a fixed order, and hands it to the matching static injectX method, which
 * assigns the activity field directly. The static methods can also be called on their own to set
 * one field with a value obtained elsewhere. Because the fields are written directly,
 * BaseMailActivity must keep them visible to this package.
 */
package ru.pelraro.ui;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.config.Configuration;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.gamification.ChallengeDelegate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@QualifierMetadata
@DaggerGenerated
public final class BaseMailActivity_MembersInjector implements MembersInjector<BaseMailActivity> {
  /**
   * One provider per injected field, kept so that values are obtained only when injectMembers
   * runs, not when the injector is built.
   */
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;
  private final Provider<ChallengeDelegate> challengeDelegateProvider;
  private final Provider<Configuration> configurationProvider;
  private final Provider<DeeplinkInteractor> deeplinkInteractorProvider;
  private final Provider<SSLCertificatesManager> sSLCertificatesManagerProvider;
  private final Provider<UniversalLinkManager> universalLinkManagerProvider;

  public BaseMailActivity_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<ChallengeDelegate> challengeDelegateProvider, Provider<Configuration> configurationProvider, Provider<DeeplinkInteractor> deeplinkInteractorProvider, Provider<SSLCertificatesManager> sSLCertificatesManagerProvider, Provider<UniversalLinkManager> universalLinkManagerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.challengeDelegateProvider = challengeDelegateProvider;
    this.configurationProvider = configurationProvider;
    this.deeplinkInteractorProvider = deeplinkInteractorProvider;
    this.sSLCertificatesManagerProvider = sSLCertificatesManagerProvider;
    this.universalLinkManagerProvider = universalLinkManagerProvider;
  }

  @Override
  public void injectMembers(BaseMailActivity instance) {
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectChallengeDelegate(instance, challengeDelegateProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectDeeplinkInteractor(instance, deeplinkInteractorProvider.get());
    injectSslCertificatesManager(instance, sSLCertificatesManagerProvider.get());
    injectUniversalLinkManager(instance, universalLinkManagerProvider.get());
  }

    /**
     * Each static injector is a plain field write with no checks, so a null argument leaves the
     * field null.
     */
    public static void injectAuthOperationExecutor(BaseMailActivity baseMailActivity, AuthOperationExecutor authOperationExecutor) {
        baseMailActivity.authOperationExecutor = authOperationExecutor;
    }

    public static void injectChallengeDelegate(BaseMailActivity baseMailActivity, ChallengeDelegate challengeDelegate) {
        baseMailActivity.challengeDelegate = challengeDelegate;
    }

    public static void injectConfiguration(BaseMailActivity baseMailActivity, Configuration configuration) {
        baseMailActivity.configuration = configuration;
    }

    public static void injectDeeplinkInteractor(BaseMailActivity baseMailActivity, DeeplinkInteractor deeplinkInteractor) {
        baseMailActivity.deeplinkInteractor = deeplinkInteractor;
    }

    public static void injectSslCertificatesManager(BaseMailActivity baseMailActivity, SSLCertificatesManager sSLCertificatesManager) {
        baseMailActivity.sslCertificatesManager = sSLCertificatesManager;
    }

    public static void injectUniversalLinkManager(BaseMailActivity baseMailActivity, UniversalLinkManager universalLinkManager) {
        baseMailActivity.universalLinkManager = universalLinkManager;
    }
}
