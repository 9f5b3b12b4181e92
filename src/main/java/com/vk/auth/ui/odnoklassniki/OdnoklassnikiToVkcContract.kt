package com.vk.auth.ui.odnoklassniki

import android.graphics.Bitmap
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.api.dto.auth.FlowType

/** Moving an account of another service to a VK account: the accounts found for its token, one to continue with. */
interface OdnoklassnikiToVkcContract {

    interface View {
        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate

        fun showLoadingState(state: State)

        fun showResult(state: State)

        fun showErrorState()

        fun showInvalidTokenError()

        fun showButtonLoading(loading: Boolean)

        /** Sign-up of a new account, in the session [sid] when there is one. */
        fun startNewAccFlow(sid: String?)

        fun showToast(message: String)

        fun showError(error: VkAuthErrorsUtils.VkError)
    }

    interface Presenter {
        fun init(fullName: String, serviceName: String, avatarUrl: String, serviceAvatar: Bitmap?, sakToken: String)

        /** The accounts after the first [userToDrop], for the extended list. */
        fun getUserListForExtendedFragment(userToDrop: Int): List<UserInfo>

        fun continueButtonCLick()

        fun onUserChosen(user: UserInfo)

        fun loadUsers()

        fun loginWithAnotherPhone()

        fun onDestroy()
    }

    /** [sid], [flowType] and [maskedPhone] come with the token's account info. */
    data class State(
        val userInfo: VkcMigrationUserInfo,
        val userList: List<UserInfo>,
        val sid: String?,
        val flowType: FlowType?,
        val sakToken: String,
        val maskedPhone: String?,
    )
}
