/*
 * Maps account data to an analytics category: "Child" when a parent email is set, otherwise
 * "Common".
 */
@file:JvmName("AnalyticUtilKt")

package ru.pelraro.auth

import android.util.Log
import ru.pelraro.registration.ui.AccountData

fun AccountData?.getAccountCategory(): String {
    // Null input is logged as an error and also falls back to "Common".
    if (this == null) {
        Log.e("getRegFormParam", "AccountData is null")
        return "Common"
    }
    return if (parentEmail != null) {
        "Child"
    } else {
        "Common"
    }
}
