/*
 * Presents a cloud storage section by passing the cloud interactor's results to the view and
 * reporting clicks to analytics. Subscriptions are made once, at construction: a success shows the
 * given cloud info, a failure hides the section, and any refresh signal closes the screen. A click
 * first sends the analytic with the computed status and the install flag, then asks the view to
 * open the cloud.
 */
package ru.pelraro.ui.cloud.presentation.storage.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.logic.content.impl.AppCloudInfoProvider
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter

class CloudSectionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: CloudSectionPresenter.View,
    private val analytics: MailAppAnalytics,
    private val appCloudInfoProvider: AppCloudInfoProvider,
    private val dataManager: DataManager
) : CloudSectionPresenter {

    /**
     * Declared above the init block because Kotlin runs initializers in order, and the observers
     * below need this value already set.
     */
    private val interactor = interactorFactory.getCloudSectionInteractor()

    init {
        interactor.resultChannel.observe {
            when (it) {
                is CloudSectionInteractor.Result.Success -> showCloudInfo(it.data)
                is CloudSectionInteractor.Result.Fail -> showFailure()
            }
        }
        interactor.refreshChannel.observe {
            closeView()
        }
    }

    private fun closeView() {
        view.closeScreen()
    }

    private fun showFailure() {
        view.hideSection()
    }

    private fun showCloudInfo(cloudInfo: UserMailCloudInfo) {
        view.showCloudInfo(cloudInfo)
    }

    override fun onSectionClicked(cloudInfo: UserMailCloudInfo, purchase: Boolean) {
        val cloudInfoStatus = appCloudInfoProvider.getCloudInfoStatus(cloudInfo)
        analytics.sendOpenAppCloudAnalytic(cloudInfoStatus, appCloudInfoProvider.isCloudAppInstalled())
        view.openCloud(cloudInfo, appCloudInfoProvider.isCloudAppInstalled())
    }

    override fun onSectionClosed() {
    }

    override fun onResume() {
    }
}
