/*
 * Initializes the global authenticator configuration, pairing an OAuth parameter creator backed by
 * the default factory with a configurable auth config provider built from the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.OAuthParamsCreator;
import ru.pelraro.logic.auth.DefaultOAuthParamsFactory;
import ru.pelraro.logic.content.ConfigurableAuthConfigProvider;

class SetUpAuthenticator implements SetUp {

    @Override
    public void setUp(final MailApplication app) {
        AuthenticatorConfig.init(new OAuthParamsCreator(new DefaultOAuthParamsFactory()),
                new ConfigurableAuthConfigProvider(app.getApplicationContext()));
    }
}
