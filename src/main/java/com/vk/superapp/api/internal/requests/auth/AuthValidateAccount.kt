/*
 * Sends the login with the ways this client supports and reads how the account may sign in:
 * whether the login is a phone, the session, the flows offered and an optional next verification
 * step. Unknown flow or method names are dropped rather than failing the parse.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse.ValidateAccountFlow
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * How the account of [login] (a phone or email) can sign in; [forcePassword] asks for the password way first,
 * [isPasskeySupported] lets a passkey be offered (auth.validateAccount).
 */
class AuthValidateAccount(
    login: String,
    forcePassword: Boolean,
    isPasskeySupported: Boolean,
    trustedHash: String?,
    isExtendedSupportedWaysListEnabled: Boolean,
) : WebApiRequest<VkAuthValidateAccountResponse>("auth.validateAccount") {

    init {
        addParam("login", login)
        addParam("force_password", forcePassword)
        // A passkey-capable client sends "passkey"; otherwise the value is null.
        addParam("supported_ways", if (isPasskeySupported) "passkey" else null)
        addParam("trusted_hash", trustedHash)
        // Added only when enabled, so a disabled setting leaves the key out entirely.
        if (isExtendedSupportedWaysListEnabled) addParam("extended_supported_ways", true)
    }

    /**
     * Flows come from "flow_names", or from the single "flow_name" when that list is absent or
     * empty. Each name is matched to a ValidateAccountFlow entry ignoring letter case, and names
     * with no matching entry are dropped, so the list can end up empty.
     */
    override fun parse(responseJson: JSONObject): VkAuthValidateAccountResponse {
        val response = responseJson.response()
        return VkAuthValidateAccountResponse(
            isPhone = response.optFlag("is_phone"),
            sid = response.optString("sid"),
            flows = response.optJSONArray("flow_names").toStrings().ifEmpty { listOfNotNull(response.optStringOrNull("flow_name")) }
                .mapNotNull { name -> ValidateAccountFlow.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } },
            nextStep = response.optJSONObject("next_step")?.let { step ->
                val method = step.optString("verification_method")
                // An unknown or missing "verification_method" makes the whole nextStep null even
                // when the step object exists. factorsNumber is null only when its key is absent;
                // a present non-number reads as 0.
                VkAuthValidateAccountResponse.NextStep.VerificationMethod.entries
                    .firstOrNull { it.name.equals(method, ignoreCase = true) }
                    ?.let { verificationMethod ->
                        VkAuthValidateAccountResponse.NextStep(
                            verificationMethod = verificationMethod,
                            hasAnotherVerificationMethods = step.optFlag("has_another_verification_methods"),
                            externalId = step.optStringOrNull("external_id"),
                            factorsNumber = if (step.has("factors_number")) step.optInt("factors_number") else null,
                        )
                    }
            },
        )
    }
}
