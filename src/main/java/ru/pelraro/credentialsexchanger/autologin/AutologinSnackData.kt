/*
 * Carries the user details, add-account flag and account count handed to showSnack's onSigned
 * callback.
 */
package ru.pelraro.credentialsexchanger.autologin

import android.graphics.drawable.Drawable

data class AutologinSnackData(
    val userName: String,
    val userPhoto: Drawable,
    val userEmail: String,
    val showAddAccountBtn: Boolean,
    val choiceAccountsCount: Int
)
