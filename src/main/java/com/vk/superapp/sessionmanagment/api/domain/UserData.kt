/*
 * Holds a user's id, optional name, contact and avatar fields and account profile type, and
 * converts them to and from a flat JSONObject. The JSON constructor reads the keys that
 * toJsonObject writes, falling back to UserId.DEFAULT for a missing id and to NORMAL when
 * AccountProfileType.from gives null.
 */
package com.vk.superapp.sessionmanagment.api.domain

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId
import com.vk.superapp.sessionmanagment.api.domain.utils.emptyToNull
import org.json.JSONException
import org.json.JSONObject

data class UserData(
    val userId: UserId,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val avatar: String? = null,
    val profileType: AccountProfileType
) {

    constructor(
        userId: UserId,
        profileType: AccountProfileType
    ) : this(
        userId = userId,
        firstName = null,
        lastName = null,
        email = null,
        phone = null,
        avatar = null,
        profileType = profileType
    )

    /**
     * optString returns an empty string for a missing key, so every text field here goes through
     * emptyToNull before it is stored.
     */
    constructor(json: JSONObject) : this(
        userId = UserId(json.optLong("userId", UserId.DEFAULT.value)),
        firstName = json.optString("firstName").emptyToNull(),
        lastName = json.optString("lastName").emptyToNull(),
        email = json.optString("email").emptyToNull(),
        phone = json.optString("phone").emptyToNull(),
        avatar = json.optString("avatar").emptyToNull(),
        profileType = AccountProfileType.from(json.optJSONObject("profileType")) ?: AccountProfileType.NORMAL
    )

    /**
     * Blank parts are dropped: ("Ann", "Lee") gives "Ann Lee", (" ", "Lee") gives "Lee", ("Ann",
     * null) gives "Ann", and two blank or null names give null.
     */
    fun getFullName(): String? = when {
        lastName.isNullOrBlank() -> firstName?.takeUnless(String::isBlank)
        else -> if (firstName.isNullOrBlank()) lastName else "$firstName $lastName"
    }

    /**
     * org.json's put with a null value removes the key, so null fields are left out of the output
     * rather than written as JSON null.
     */
    @Throws(JSONException::class)
    fun toJsonObject(): JSONObject = JSONObject()
        .put("userId", userId.value)
        .put("firstName", firstName)
        .put("lastName", lastName)
        .put("email", email)
        .put("phone", phone)
        .put("avatar", avatar)
        .put("profileType", profileType.toJsonObject())

    companion object {
        val EMPTY = UserData(
            userId = UserId.DEFAULT,
            firstName = null,
            lastName = null,
            email = null,
            phone = null,
            avatar = null,
            profileType = AccountProfileType.NORMAL
        )
    }
}
