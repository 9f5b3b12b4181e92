/*
 * Declares the screen side of external auth: error toasts, a fast-login dialog, progress around a
 * Single and the common API error views it inherits.
 */
package com.vk.auth.external

import com.vk.auth.base.CommonApiErrorView
import com.vk.silentauth.SilentAuthInfo
import io.reactivex.rxjava3.core.Single

interface VkAuthContract {

    interface View : CommonApiErrorView {

        fun showErrorToast(error: String)

        fun showFastLoginDialog(user: SilentAuthInfo?)

        fun <T : Any> wrapProgress(single: Single<T>): Single<T>

    }

}
