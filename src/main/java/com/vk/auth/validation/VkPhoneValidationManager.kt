package com.vk.auth.validation

import androidx.fragment.app.FragmentActivity
import com.vk.auth.validation.VkValidatePhoneInfo
import io.reactivex.rxjava3.disposables.Disposable

/** Runs phone validation of the signed-in user: asks the server, then opens the flow it needs. */
interface VkPhoneValidationManager {

    fun verifyUserPhone(
        activity: FragmentActivity,
        isAuth: Boolean,
        notifyUser: Boolean,
        notifyUserAboutSkip: Boolean = false,
        appId: Long? = null
    ): Disposable

    fun verifyUserPhone(
        activity: FragmentActivity,
        info: VkValidatePhoneInfo,
        isAuth: Boolean,
        notifyUser: Boolean
    )
}
