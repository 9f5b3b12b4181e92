package com.vk.superapp.multiaccount.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where the user started an account switch or an extra sign-in from; sent with the auth flow in
 * its metadata bundle and reported to statistics.
 */
sealed class MultiAccountEntryPoint : Parcelable {
    /** A long tap on the account avatar. */
    @Parcelize
    class LongTap() : MultiAccountEntryPoint()

    /** The account switcher of the super-app menu. */
    @Parcelize
    class SuperappMenu() : MultiAccountEntryPoint()

    /** The settings screen. */
    @Parcelize
    class Settings() : MultiAccountEntryPoint()

    /** A deep link. */
    @Parcelize
    class Deeplink() : MultiAccountEntryPoint()

    /** Switching after the current account logged out. */
    @Parcelize
    class Logout() : MultiAccountEntryPoint()

    /** A push notification of another account. */
    @Parcelize
    class Push() : MultiAccountEntryPoint()

    /** Not told. */
    @Parcelize
    class Unknown() : MultiAccountEntryPoint()
}

/**
 * Возвращает точку входа или [MultiAccountEntryPoint.Unknown], если она не задана.
 */
fun MultiAccountEntryPoint?.nonNull() = this ?: MultiAccountEntryPoint.Unknown()
