package com.vk.auth.modal.base

import android.content.Context

interface ModalAuthOpenerInterface {

    /**
     * Both methods have empty defaults, so implementers override only the outcomes they care
     * about.
     */
    interface AuthOpenCallback {

        fun success() {}

        fun error(it: Throwable) {}
    }

    /**
     * Class with auth params
     * @param code auth QR code
     * @param authId required for logging/analytics. If null, it is taken from authClientInfo
     * @param isExternalAuth whether the auth is external
     * @param appId app id, for analytics
     */
    class AuthParams(
        val code: String?,
        val authId: String?,
        val isExternalAuth: Boolean,
        val appId: String?
    )

    /**
     * Open next steps of QR auth process
     * @param context is some context
     * @param authParams all params for auth process
     * @param callback callbacks with result of the start operation (you may not wait for the end)
     */
    fun openModalAuth(context: Context, authParams: AuthParams, callback: AuthOpenCallback?)
}
