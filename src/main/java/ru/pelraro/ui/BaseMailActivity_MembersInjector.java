package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.config.Configuration;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.gamification.ChallengeDelegate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Dagger-generated injector that writes BaseMailActivity's injected fields directly. Each static
 * method assigns exactly one field with no null check, so whatever the graph supplies, including
 * null, is stored as is. The fields therefore need to be non-private and visible from this
 * package.
 */
@QualifierMetadata
@DaggerGenerated
public final class BaseMailActivity_MembersInjector implements MembersInjector<BaseMailActivity> {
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
