package com.vk.superapp.multiaccount.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where the user started an account switch or an extra sign-in from; sent with the auth flow in
 * its metadata bundle and reported to statistics.
 */
sealed class MultiAccountEntryPoint : Parcelable {

    /** The name statistics know this entry point by. */
    abstract val value: String

    /** Whether the flow shows the multi-account onboarding (reported as its source). */
    open val withOnboarding: Boolean get() = false

    /** A long tap on the account avatar. */
    @Parcelize
    class LongTap() : MultiAccountEntryPoint() {
        override val value: String get() = "long_tap"
    }

    /** The account switcher of the super-app menu. */
    @Parcelize
    class SuperappMenu() : MultiAccountEntryPoint() {
        override val value: String get() = "superapp_menu"
    }

    /** The settings screen. */
    @Parcelize
    class Settings() : MultiAccountEntryPoint() {
        override val value: String get() = "settings"
    }

    /** A deep link; [withOnboarding] when the link asks for the onboarding. */
    @Parcelize
    class Deeplink(override val withOnboarding: Boolean = false) : MultiAccountEntryPoint() {
        override val value: String get() = "deeplink"
    }

    /** Switching after the current account logged out. */
    @Parcelize
    class Logout() : MultiAccountEntryPoint() {
        override val value: String get() = "logout"
    }

    /** A push notification of another account. */
    @Parcelize
    class Push() : MultiAccountEntryPoint() {
        override val value: String get() = "push"
    }

    /** Not told. */
    @Parcelize
    class Unknown() : MultiAccountEntryPoint() {
        override val value: String get() = "unknown"
    }

    /** The log-out item of the settings. */
    @Parcelize
    class SettingsLogout() : MultiAccountEntryPoint() {
        override val value: String get() = "settings_logout"
    }

    /** The personal account page of the ID service. */
    @Parcelize
    class LK() : MultiAccountEntryPoint() {
        override val value: String get() = "lk"
    }

    /** The profile menu. */
    @Parcelize
    class ProfileMenu() : MultiAccountEntryPoint() {
        override val value: String get() = "profile_menu"
    }

    /** A mini app. */
    @Parcelize
    class Miniapp() : MultiAccountEntryPoint() {
        override val value: String get() = "miniapp"
    }
}

/**
 * Возвращает точку входа или [MultiAccountEntryPoint.Unknown], если она не задана.
 */
fun MultiAccountEntryPoint?.nonNull() = this ?: MultiAccountEntryPoint.Unknown()
