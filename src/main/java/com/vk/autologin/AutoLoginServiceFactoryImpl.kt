/*
 * Builds a new AutoLoginServiceImpl on every create call and passes the activity, callback and UI
 * type through unchanged.
 */
package com.vk.autologin

import android.app.Activity

internal class AutoLoginServiceFactoryImpl : VkAutoLoginServiceFactory {

    override fun create(
        activity: Activity,
        callback: VkAutoLoginCallback,
        type: VkAutoLoginUI
    ): VkAutoLoginService = AutoLoginServiceImpl(
        activity = activity,
        autoLoginCallback = callback,
        type = type
    )

}
