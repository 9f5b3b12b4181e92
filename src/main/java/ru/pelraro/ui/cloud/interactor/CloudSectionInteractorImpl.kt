/*
 * Decides for each mailbox context whether cloud info is loaded through DataManager, taken from
 * DataManager's stored value, or reported as Fail. The outcome is posted to resultChannel. Updates
 * run on init, on every context change, and when user data is refreshed for an active profile. The
 * listeners registered in onInit are removed in onDestroy. Info with a special account type is
 * posted as Fail, not Success.
 */
package ru.pelraro.ui.cloud.interactor

import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

open class CloudSectionInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), CloudSectionInteractor,
    DataManager.ContextChangedListener, DataManager.UserDataListener {

    override val refreshChannel: DataChannel<Unit> = createEventChannel()
    override val resultChannel: DataChannel<CloudSectionInteractor.Result> = createValueChannel()

    /**
     * A new listener is made for each load. A null loaded value is ignored. On error, the stored
     * info, if any, is marked as a failed refresh and still posted, so the last known data reaches
     * resultChannel.
     */
    private fun createCloudInfoListener() = object : DataManager.CloudInfoListener {
        override fun onCloudInfoLoaded(userMailCloudInfo: UserMailCloudInfo?) {
            userMailCloudInfo?.let { postCloudInfo(it) }
        }

        override fun onError() {
            val context = dataManager.mailboxContext
            dataManager.getCloudInfo(context)?.let {
                it.setLastInfoRefreshFailed(true)
                postCloudInfo(it)
            }
        }
    }

    private fun postCloudInfo(cloudInfo: UserMailCloudInfo) {
        if (cloudInfo.hasSpecialAccountType()) {
            resultChannel.postValue(CloudSectionInteractor.Result.Fail)
        } else {
            resultChannel.postValue(CloudSectionInteractor.Result.Success(cloudInfo))
        }
    }

    private fun refreshMailCloudInfo(mailboxContext: MailboxContext) {
        // The first lambda posts the refresh signal and returns true. The second lambda starts the
        // load, passing on the value that runWithAccess hands it.
        accessor.runWithAccess({
            refreshChannel.postValue(Unit)
            true
        }) {
            dataManager.loadCloudInfo(
                mailboxContext,
                createCloudInfoListener(),
                it
            )
        }
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        mailboxContext?.let { updateCloudInfo(it) }
    }

    /**
     * Posts a first result for the current context before the listeners start reporting changes.
     */
    override fun onInit() {
        val mailboxContext = dataManager.mailboxContext
        updateCloudInfo(mailboxContext)
        dataManager.addContextChangedListener(this)
        dataManager.addUserDataListener(this)
    }

    override fun onDestroy() {
        dataManager.removeContextChangedListener(this)
        dataManager.removeUserDataListener(this)
    }

    /**
     * Open so that a subclass can gate the section on a different feature.
     */
    protected open fun getFeature(): MailFeature<*> {
        return MailFeature.OPEN_MAIL_CLOUD
    }

    override fun onUserDataRefreshed(
        profile: MailboxProfile,
        data: GetUserDataResult
    ) {
        // Updates only when the profile whose data changed belongs to the active context.
        val profileContext = BaseMailboxContext(profile)
        if (dataManager.isContextActive(profileContext)) {
            updateCloudInfo(profileContext)
        }
    }

    /**
     * Three cases: feature supported and context active starts a load; supported but inactive
     * posts the stored info, or nothing if none is stored; unsupported posts Fail.
     */
    override fun updateCloudInfo(mailboxContext: MailboxContext) {
        val applicationContext = dataManager.applicationContext
        if (dataManager.isFeatureSupported(
                getFeature(),
                applicationContext
            )
        ) {
            if (dataManager.isContextActive(mailboxContext)) {
                refreshMailCloudInfo(mailboxContext)
            } else {
                dataManager.getCloudInfo(mailboxContext)?.let {
                    postCloudInfo(it)
                }
            }
        } else {
            resultChannel.postValue(CloudSectionInteractor.Result.Fail)
        }
    }
}
