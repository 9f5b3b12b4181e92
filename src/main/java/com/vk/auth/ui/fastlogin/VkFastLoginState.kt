package com.vk.auth.ui.fastlogin

import android.os.Parcelable
import com.vk.auth.utils.VkAuthPhone
import kotlinx.parcelize.Parcelize

/** What the fast-login view shows. */
sealed class VkFastLoginState : Parcelable {

    abstract val outState: VkFastLoginStateChangeListener.State

    /** The device's accounts are being looked up. */
    @Parcelize
    object UsersLoading : VkFastLoginState() {
        override val outState get() = VkFastLoginStateChangeListener.State.LOADING
    }

    /** Accounts found on the device; one is selected. */
    @Parcelize
    data class LoadedUsers(
        val users: List<VkSilentAuthUiInfo>,
        var selectedUserIndex: Int,
        val fromCache: Boolean = false,
    ) : VkFastLoginState() {
        override val outState get() = VkFastLoginStateChangeListener.State.LOADED_USERS
    }

    /** No account to offer: the user types a phone (or an e-mail when allowed). */
    @Parcelize
    data class EnterLogin(
        val phone: VkAuthPhone,
        val force: Boolean,
        val isEmailAvailable: Boolean = false,
        val login: String = "",
    ) : VkFastLoginState() {
        override val outState get() = VkFastLoginStateChangeListener.State.ENTER_PHONE
    }

    /** The host gave the user's phone and name. */
    @Parcelize
    data class ProvidedUser(
        val phone: String,
        val name: String?,
        val phoneMask: String?,
    ) : VkFastLoginState() {
        override val outState get() = VkFastLoginStateChangeListener.State.PROVIDED_USER
    }

    /** The user is known; only the continue button is shown. */
    @Parcelize
    data class NoNeedData(val userInfo: VkFastLoginNoNeedDataUserInfo?) : VkFastLoginState() {
        override val outState get() = VkFastLoginStateChangeListener.State.NO_NEED_DATA
    }
}
