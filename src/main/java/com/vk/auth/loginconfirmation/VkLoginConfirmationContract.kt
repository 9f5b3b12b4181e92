package com.vk.auth.loginconfirmation

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView

/** The screen that lets the user allow or deny a sign-in made on another device. */
interface VkLoginConfirmationContract {

    /** One row of the sign-in's details: what it is and its value. */
    data class InfoItem(val title: String, val value: String)

    interface View : AuthView {
        fun showUserInfo(photo: String?, fullName: String?, city: String?)
        fun showDetailInfo(items: List<InfoItem>)
        fun showScreenProgress()
        fun showScreenContent()
        fun showDataError()
        fun showFullScreenStatus(statusType: VkLoginConfirmationStatusType)
        fun showAllowButtonProgress()
        fun showDenyButtonProgress()
        fun hideButtonProgress()
        fun closeScreen()
    }

    interface Presenter : AuthPresenter<View> {
        fun onAllowClicked()
        fun onDenyClicked()
        fun onReloadDataClicked()
        fun onStatusButtonClicked(statusType: VkLoginConfirmationStatusType)
    }
}
