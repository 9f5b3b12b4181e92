/*
 * Lists the screen states of the passkey check flow. Each state fixes a title and a subtitle
 * string resource and the statistics screen to report. StartFlow is the initial prompt. The two
 * Error objects add retry and alternative button labels and differ in their subtitle and in the
 * alternative action.
 */
package com.vk.auth.passkey

import androidx.annotation.StringRes
import com.vk.auth.common.R
import com.vk.stat.sak.scheme.SchemeStatSak

sealed class PasskeyCheckContentState(
    @StringRes val titleResId: Int,
    @StringRes val subtitleResId: Int,
    val statsScreen: SchemeStatSak.EventScreen
) {

    /**
     * Error states add two button labels to the base fields. The two objects share the same title
     * and retry text, but only one offers account restore as its alternative.
     */
    abstract class Error(
        @StringRes titleResId: Int,
        @StringRes subtitleResId: Int,
        @StringRes val retryButtonTextId: Int,
        @StringRes val alternativeButtonTextId: Int,
        statsScreen: SchemeStatSak.EventScreen
    ) : PasskeyCheckContentState(
        titleResId,
        subtitleResId,
        statsScreen
    ) {

        object OnlyPasskeyAuthAvailable : Error(
            titleResId = R.string.vk_passkey_failed_auth,
            subtitleResId = R.string.vk_passkey_failed_passkey_only_auth_description,
            retryButtonTextId = R.string.vk_passkey_try_again,
            alternativeButtonTextId = R.string.vk_passkey_restore_account,
            statsScreen = SchemeStatSak.EventScreen.OTHER
        )

        object AlternativeAuthAvailable : Error(
            titleResId = R.string.vk_passkey_failed_auth,
            subtitleResId = R.string.vk_passkey_failed_passkey_otp_auth_description,
            retryButtonTextId = R.string.vk_passkey_try_again,
            alternativeButtonTextId = R.string.vk_passkey_ayth_by_alternative_way,
            statsScreen = SchemeStatSak.EventScreen.OTHER
        )
    }

    object StartFlow : PasskeyCheckContentState(
        titleResId = R.string.vk_passkey_auth_by_passkey,
        subtitleResId = R.string.vk_passkey_auth_by_passkey_hint,
        statsScreen = SchemeStatSak.EventScreen.OTHER
    )
}
