package ru.pelraro.auth.request.util

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.auth.util.CurrentAccountUtils

/** Returns "act" for the current account, "inact" for any other, or null when there is no login. */
fun Context.resolveAccountMode(login: String?): String? {
    return when {
        login.isNullOrEmpty() -> null
        CurrentAccountUtils.isCurrentAccount(this, login) -> "act"
        else -> "inact"
    }
}

/**
 * Same codes as resolveAccountMode, but taken from isActive(); an empty login also gives null.
 */
fun AccountInfo.getActiveMode(): String? {
    return when {
        getLogin().isNullOrEmpty() -> null
        isActive() -> "act"
        else -> "inact"
    }
}
