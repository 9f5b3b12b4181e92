/*
 * Binds each of three client apps to its OAuth parameter provider and its Android package name.
 * The providers are fetched from AuthenticatorConfig's params creator when the enum class first
 * initializes, so that config is consulted once, at that moment, and the results are reused
 * afterwards.
 */
package ru.pelraro.auth;

public enum O2AuthApp {
    MAIL(AuthenticatorConfig.getInstance().getParamsCreator().createMailProvider(), "ru.pelraro.mailapp"),
    CLOUD(AuthenticatorConfig.getInstance().getParamsCreator().createCloudProvider(), "ru.pelraro.cloud"),
    CLOUD_TEST(AuthenticatorConfig.getInstance().getParamsCreator().createCloudTestProvider(), "ru.pelraro.cloud.test");

    private final OauthParamsProvider mParamsProvider;
    private final String mPackageName;

    O2AuthApp(OauthParamsProvider oauthParamsProvider, String str) {
        this.mParamsProvider = oauthParamsProvider;
        this.mPackageName = str;
    }

    public OauthParamsProvider getOauthParamsProvider() {
        return this.mParamsProvider;
    }

    public String getPackageName() {
        return this.mPackageName;
    }
}
