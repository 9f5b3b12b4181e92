package ru.pelraro.logic.auth

import ru.pelraro.auth.OAuthParamsFactory
import ru.pelraro.auth.OauthParamsProvider

/**
 * The providers of the app's own OAuth clients: the cloud clients, the Mail.Ru client for .ru
 * accounts, VK Connect for the mail sign-in, and the outside mail services.
 */
class DefaultOAuthParamsFactory : OAuthParamsFactory {

    override fun createCloudProvider(): OauthParamsProvider = MailRuO2Params.CloudOauthParamsProvider()

    override fun createCloudTestProvider(): OauthParamsProvider = MailRuO2Params.CloudOauthParamsProvider2()

    override fun createRuProvider(): OauthParamsProvider = MailRuO2Params.MailRuOauthParamsProvider()

    override fun createGoogleProvider(): OauthParamsProvider = GoogleOauthParamsProvider()

    override fun createMailProvider(): OauthParamsProvider = VKConnectParamsProvider()

    override fun createOutlookProvider(): OauthParamsProvider = OutlookOauthParamsProvider()

    override fun createYahooProvider(): OauthParamsProvider = YahooOauthParamsProvider()

    override fun createYandexProvider(): OauthParamsProvider = YandexOauthParamsProvider()
}
