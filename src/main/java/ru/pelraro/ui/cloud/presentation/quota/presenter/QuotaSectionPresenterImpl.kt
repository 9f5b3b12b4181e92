/*
 * Connects a cloud-section interactor to its view and to analytics. Results from the interactor's
 * result channel either show the cloud info or hide the quota section, and any refresh signal
 * closes the screen. Each resume schedules a refresh of the cloud info 8000 ms later on the
 * calling thread's looper. A click cancels that pending refresh, reports used and remaining space,
 * asks the data manager to refresh and opens the cloud. The pending handler is the only mutable
 * state, and it is replaced on every resume.
 */
package ru.pelraro.ui.cloud.presentation.quota.presenter

import android.os.Handler
import android.os.Looper
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter

class QuotaSectionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: CloudSectionPresenter.View,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics
) : CloudSectionPresenter {

    private val interactor: CloudSectionInteractor =
        interactorFactory.createCloudSectionInteractor()
    private var pendingHandler: Handler? = null

    init {
        // The observers are registered once, at construction, so every later interactor result is
        // routed to the view.
        interactor.resultChannel.observe {
            when (it) {
                is CloudSectionInteractor.Result.Success -> showCloudInfo(it.data)
                is CloudSectionInteractor.Result.Fail -> hideQuotaSection()
            }
        }
        interactor.refreshChannel.observe {
            closeScreen()
        }
    }

    override fun onSectionClicked(info: UserMailCloudInfo, purchase: Boolean) {
        // Used space counts both cloud bytes and mail bytes; for example, 3 GB used plus 1 GB of
        // mail out of 8 GB total gives 4 GB used and 4 GB remaining.
        val usedSpace = info.usedBytes + info.usedMailBytes
        val remainingSpace = info.totalBytes - usedSpace
        analytics.onCloudQuotaClicked(usedSpace, remainingSpace, "null")
        // Cancels the refresh that onResume scheduled, so it does not fire after the cloud has
        // been opened.
        pendingHandler?.removeCallbacksAndMessages(null)
        dataManager.refreshCloudInfo()
        view.openCloud(info, purchase = purchase)
    }

    override fun onSectionClosed() {
        analytics.onCloudQuotaMenuClicked()
        view.openQuotaMenu()
    }

    override fun onResume() {
        // Clears the previous handler's callbacks so that repeated resumes do not stack up several
        // delayed refreshes.
        pendingHandler?.removeCallbacksAndMessages(null)
        // Schedules a delayed refresh of the cloud info on the current thread's looper
        pendingHandler = Looper.myLooper()?.let { Handler(it) }.also {
            // When the calling thread has no looper, the handler is null and no refresh is
            // scheduled.
            it?.postDelayed({ refreshInteractor() }, 8000)
        }
    }

    private fun closeScreen() = view.closeScreen()

    private fun hideQuotaSection() = view.hideSection()

    private fun refreshInteractor() = interactor.updateCloudInfo(dataManager.mailboxContext)

    private fun showCloudInfo(info: UserMailCloudInfo) = view.showCloudInfo(info)

}
