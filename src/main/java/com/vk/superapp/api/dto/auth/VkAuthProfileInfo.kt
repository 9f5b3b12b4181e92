package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The account a phone or a confirmed code belongs to, as shown before sign-in: name, photo, the
 * masked phone, whether it has two-factor auth and a password, and whether the phone may be
 * unbound from it.
 */
@Parcelize
data class VkAuthProfileInfo(
    val firstName: String,
    val lastName: String,
    val has2fa: Boolean,
    val photo200: String?,
    val maskedPhone: String,
    val canUnbindPhone: Boolean,
    val passwordExist: Boolean,
) : Parcelable {

    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")

    companion object {
        /**
         * Reads "first_name", "last_name", "has_2fa", "photo_200", "phone", "can_unbind_phone" and
         * "has_password"; absent ones give "", false or null.
         */
        fun parse(json: JSONObject): VkAuthProfileInfo = VkAuthProfileInfo(
            firstName = json.optString("first_name"),
            lastName = json.optString("last_name"),
            has2fa = json.optBoolean("has_2fa"),
            photo200 = json.optString("photo_200").takeIf { it.isNotEmpty() },
            maskedPhone = json.optString("phone"),
            canUnbindPhone = json.optBoolean("can_unbind_phone"),
            passwordExist = json.optBoolean("has_password"),
        )
    }
}
