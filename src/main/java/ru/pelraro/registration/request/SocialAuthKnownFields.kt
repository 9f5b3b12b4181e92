/*
 * Holds the profile values a social login already supplied for registration, plus a list of field
 * keys to hide, all Serializable so they can be passed around as one object. Birthday marks any
 * unset part with zero, and the two isFilled checks say whether the birthday parts and the core
 * name and gender values are all present.
 */
package ru.pelraro.registration.request

import java.io.Serializable

class SocialAuthKnownFields(
        val fieldsToHide: ArrayList<String> = arrayListOf(),
        val fieldValues: KnownFieldValues = KnownFieldValues()) :
        Serializable {

    data class KnownFieldValues(
            val firstName: String? = "",
            val lastName: String? = "",
            val birthday: Birthday = Birthday(),
            val gender: String? = "",
            val login: String? = "",
            val domain: String? = "") :
            Serializable

    data class Birthday(
            val day: Int = 0,
            val month: Int = 0,
            val year: Int = 0) :
            Serializable {
        fun isFilled() : Boolean {
            // Example: Birthday(12, 0, 1990) is not filled, because its month equals
            // BIRTHDAY_NOT_SPECIFIED.
            return arrayOf(day, month, year).all { it != BIRTHDAY_NOT_SPECIFIED }
        }
    }

    fun isFilled() : Boolean {
        // Birthday, login and domain are not checked here; null and empty both count as missing,
        // so a default instance is not filled.
        return arrayOf(fieldValues.firstName, fieldValues.lastName, fieldValues.gender).all {
            !it.isNullOrEmpty()
        }
    }

    companion object {
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val BIRTHDAY = "birthday"
        const val GENDER = "gender"
        const val PASSWORD = "password"
        const val GENERATE_PASSWORD = "generate_password"
        const val PHONE = "phone"

        /**
         * Zero is also each Birthday part's default, so an unset part reads as not specified.
         */
        const val BIRTHDAY_NOT_SPECIFIED = 0
    }
}
