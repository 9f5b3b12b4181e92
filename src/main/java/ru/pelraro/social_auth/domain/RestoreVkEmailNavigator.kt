/*
 * Wraps a restore-email delegate that is bound to one activity and fragment container, and
 * forwards open and close calls to it. It also exposes the delegate as a helper when it implements
 * that interface. It can be built from a container id or from a view whose id is used.
 */
package ru.pelraro.social_auth.domain

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.social_auth.presentation.unblockvkusers.RestoreVkEmailHelperDelegateSDK

class RestoreVkEmailNavigator(
    activity: FragmentActivity,
    fragmentContainerId: Int,
) {
    private var delegate: RestoreVkEmailHelperDelegateSDK =
        RestoreVkEmailHelperDelegateSDK(activity, fragmentContainerId)

    /**
     * error() throws IllegalStateException when container is null, before the delegate is built.
     */
    constructor(
        activity: FragmentActivity,
        container: ViewGroup?
    ) : this(
        activity,
        container?.id
            ?: error("Can't find fragmentContainerId inside container, probably you forget add id in xml " +
                    "please add it and try again if issue didn't fix use RestoreVkEmailNavigator(fragmentActivity, parentId) instead")
    )

    /**
     * Null when the delegate does not implement RestoreVkEmailHelper.
     */
    val helper: RestoreVkEmailHelper?
        get() = this.delegate as? RestoreVkEmailHelper

    fun close() {
        delegate.closeRestoreVkEmail()
    }

    fun openFailUrl(failUrl: String, addToBackStack: Boolean) {
        delegate.openRestoreVkEmail(failUrl, addToBackStack)
    }
}
