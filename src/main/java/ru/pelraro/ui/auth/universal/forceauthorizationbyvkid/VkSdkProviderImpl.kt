/*
 * Implements VkSdkProvider on an Android Context. The client id comes from the mail-account
 * authenticator config, and the tokens come from the silent-auth entries offered by the VK app.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import android.content.Context
import com.vk.auth.main.VkClientAuthLib
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig

class VkSdkProviderImpl(private val context: Context) : VkSdkProvider {

    private val vkPackageName = "com.vkontakte.android"

    override fun getClientId(): VkSdkProvider.ClientIdResult {
        val clientId = AuthenticatorConfig.getInstance()
            .paramsCreator
            .createMailProvider()
            .getParams(Authenticator.ValidAccountTypes.MAIL_RU.value, context)
            .clientId

        // This method always returns Success and never reaches the Error case.
        return VkSdkProvider.ClientIdResult.Success(clientId)
    }

    override suspend fun fetchTokens(): VkSdkProvider.VkTokensResult {
        val provider = VkSilentAuthInfoProvider(context)
        provider.setAppId(VkClientAuthLib.getAppId())

        // Only the entry whose provider package equals vkPackageName is used. If no entry matches,
        // or the match has a null token or uuid, the result is Error.
        val info = provider.getSilentAuthInfos().firstOrNull {
            it.applicationProviderPackage == vkPackageName
        }

        val token = info?.token

        val uuid = info?.uuid

        return if (token != null && uuid != null) {
            VkSdkProvider.VkTokensResult.Success(uuid = uuid, silentToken = token)
        } else VkSdkProvider.VkTokensResult.Error()
    }
}
