/*
 * Turns the sign-up form into request parameters, sent as given except for the password-skip flag.
 * It then reads the new account's id, its session and whether a password was set from the answer.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthSignUpResult
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.core.api.models.VkGender
import org.json.JSONObject

/**
 * Signs a new account up in the confirmed session [sid] with the given profile data; [extendedAuth] asks for
 * the extended sign-in answer (auth.signup).
 */
class AuthSignUp(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    gender: VkGender,
    birthday: String?,
    phone: String?,
    sid: String,
    password: String?,
    extendedAuth: Boolean,
    profileType: String?,
    email: String?,
    canSkipPassword: Boolean,
) : WebApiRequest<VkAuthSignUpResult>("auth.signup") {

    init {
        addParam("first_name", firstName)
        addParam("last_name", lastName)
        addParam("full_name", fullName)
        // The gender goes as its numeric id, not its name.
        addParam("sex", gender.id)
        addParam("birthday", birthday)
        addParam("phone", phone)
        addParam("sid", sid)
        addParam("password", password)
        // "extend" is always sent, true or false, unlike can_skip_password below.
        addParam("extend", extendedAuth)
        addParam("profile_type", profileType)
        addParam("email", email)
        // This key is added only when the flag is set, so false leaves it out rather than sending
        // false.
        if (canSkipPassword) addParam("can_skip_password", true)
    }

    override fun parse(responseJson: JSONObject): VkAuthSignUpResult {
        // A missing "mid" throws here. "sid" becomes null when absent or empty, and
        // "with_password" accepts true or 1 through optFlag.
        val response = responseJson.response()
        return VkAuthSignUpResult(
            userId = UserId(response.getLong("mid")),
            sid = response.optStringOrNull("sid"),
            withPassword = response.optFlag("with_password"),
        )
    }
}
