/*
 * Declares how an auto-login service is built from an activity, a result callback and a UI type,
 * with an internal stub for setups that have no real implementation.
 */
package com.vk.autologin

import android.app.Activity

interface VkAutoLoginServiceFactory {

    fun create(
        activity: Activity,
        callback: VkAutoLoginCallback,
        type: VkAutoLoginUI
    ): VkAutoLoginService

    companion object {

        internal val STUB: VkAutoLoginServiceFactory = object : VkAutoLoginServiceFactory {

            override fun create(
                activity: Activity,
                callback: VkAutoLoginCallback,
                type: VkAutoLoginUI
            ): VkAutoLoginService {
                // The stub fails only here, so resolving it succeeds and the error appears when
                // autologin is actually started.
                throw NotImplementedError("For use need to connect autologin-impl module")
            }

        }

    }

}
