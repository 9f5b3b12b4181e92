/*
 * Splits the cloud section into a presenter, which receives section clicks, resume and close
 * events, and a View it drives to show, hide or navigate.
 */
package ru.pelraro.ui.cloud.presentation

import ru.pelraro.logic.content.UserMailCloudInfo

interface CloudSectionPresenter {

    interface View {
        fun showCloudInfo(cloudInfo: UserMailCloudInfo)
        fun hideSection()
        fun openQuotaMenu()
        fun closeScreen()
        fun openCloud(cloudInfo: UserMailCloudInfo, isCloudInstalled: Boolean = false, purchase: Boolean = false)
    }

    fun onSectionClicked(cloudInfo: UserMailCloudInfo, purchase: Boolean = false)
    fun onResume()
    fun onSectionClosed()

}
