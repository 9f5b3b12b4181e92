/*
 * Stores one account's short profile as separate keys in a private preferences file and rebuilds
 * it on each read. saveProfileInfo clears the file before writing, so passing null empties it, and
 * getProfileInfo treats the presence of the user id key as the sign that a profile is stored. The
 * profileInfo property reads through getProfileInfo every time, so nothing is cached in memory.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.superapp.api.dto.account.ProfileShortInfo

/** Keeps the short profile of the signed-in account in the app's preferences. */
open class VkClientStorage(context: Context) {

    /**
     * The preferences are opened from the application context, and the passed context is not kept
     * as a field.
     */
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The JvmName keeps this getter's JVM signature from clashing with the getProfileInfo()
     * function.
     */
    @get:JvmName("storedProfileInfo")
    val profileInfo: ProfileShortInfo? get() = getProfileInfo()

    fun getProfileInfo(): ProfileShortInfo? {
        // The user id is the marker key. Without it the result is null even if other keys remain;
        // with it, any missing string key comes back as a null field.
        if (!prefs.contains(KEY_USER_ID)) return null
        return ProfileShortInfo(
            userId = prefs.getLong(KEY_USER_ID, 0L),
            firstName = prefs.getString(KEY_FIRST_NAME, null),
            lastName = prefs.getString(KEY_LAST_NAME, null),
            phone = prefs.getString(KEY_PHONE, null),
            photo200 = prefs.getString(KEY_PHOTO, null),
            email = prefs.getString(KEY_EMAIL, null),
            superappToken = prefs.getString(KEY_SUPERAPP_TOKEN, null),
            profileType = prefs.getString(KEY_PROFILE_TYPE, null),
        )
    }

    fun saveProfileInfo(info: ProfileShortInfo?) {
        // Clearing first means no field of an earlier profile survives. A null info writes
        // nothing, so the next read returns null; a null string field removes that key.
        val editor = prefs.edit().clear()
        if (info != null) {
            editor.putLong(KEY_USER_ID, info.userId)
                .putString(KEY_FIRST_NAME, info.firstName)
                .putString(KEY_LAST_NAME, info.lastName)
                .putString(KEY_PHONE, info.phone)
                .putString(KEY_PHOTO, info.photo200)
                .putString(KEY_EMAIL, info.email)
                .putString(KEY_SUPERAPP_TOKEN, info.superappToken)
                .putString(KEY_PROFILE_TYPE, info.profileType)
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate read sees the new profile.
        editor.apply()
    }

    private companion object {
        const val PREFS_NAME = "vk_client_storage"
        const val KEY_USER_ID = "user_id"
        const val KEY_FIRST_NAME = "first_name"
        const val KEY_LAST_NAME = "last_name"
        const val KEY_PHONE = "phone"
        const val KEY_PHOTO = "photo_200"
        const val KEY_EMAIL = "email"
        const val KEY_SUPERAPP_TOKEN = "superapp_token"
        const val KEY_PROFILE_TYPE = "profile_type"
    }
}
