/*
 * Produces OAuth parameters for VK Connect sign-in. getParams checks the account type string
 * against Authenticator.ValidAccountTypes. It then builds from createVkConnectBuilder, which takes
 * the client id from SuperAppKitIds and the scope from the socialLoginConfig part of the app
 * configuration.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.OauthParamsProvider
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.VkStatEventsManager

class VKConnectParamsProvider : OauthParamsProvider() {
    private fun createVkConnectBuilder(context: Context): OauthParams.Builder {
        // Referencing the object makes sure it is initialised
        VkStatEventsManager
        return OauthParams.Builder().setClientId(SuperAppKitIds.getSdkAppId(context))
            .setScope(
                ConfigurationRepository.from(context)
                    .configuration.socialLoginConfig.vkConnectScopes
            )
    }

    override fun getParams(accountType: String, context: Context): OauthParams {
        val validAccountType = Authenticator.ValidAccountTypes.getEnumByValue(accountType)
        // Unknown account types throw IllegalArgumentException. Every accepted type gets the same
        // parameters, because the resolved enum is not used after this check.
        require(!(validAccountType == null)) {
            "Unsupported account type = $accountType. QAuth parameters not exist for this account type."
        }
        val builder: OauthParams.Builder = createVkConnectBuilder(context)
        return builder.build()
    }
}
