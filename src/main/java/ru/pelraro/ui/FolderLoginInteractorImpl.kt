/*
 * Runs a password login for one mail folder under the access guard of an InteractorAccessor and
 * turns its outcomes into States on one channel made at construction. If the access check is
 * cancelled or denied, it posts Cancelled or AccessDenied without touching the folder. Otherwise
 * the mailbox context is pointed at the folder, and the folders manager performs the login. The
 * listener maps four of its callbacks one to one onto the four states.
 */
package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderLogin
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

class FolderLoginInteractorImpl(
    val dataManager: DataManager,
    private val interactorAccessor: InteractorAccessor
) : Interactor(), FolderLoginInteractor {

    private val stateLiveData: DataChannel<FolderLoginInteractor.State> = createDataChannel()

    override fun loginFolder(folderId: Long, folderPass: String) {
        // onCancelled answers true back to the accessor; neither guard handler calls the folders
        // manager.
        interactorAccessor.runWithAccess(
            onCancelled = {
                stateLiveData.postValue(FolderLoginInteractor.State.Cancelled)
                true
            },
            onAccessDenied = {
                stateLiveData.postValue(FolderLoginInteractor.State.AccessDenied)
            }
        ) { holder: AccessCallBackHolder ->
            val mailboxContext = dataManager.mailboxContext
            (mailboxContext as BaseMailboxContext).setFolder(folderId)
            val request = FolderLogin(folderId, folderPass)

            dataManager.foldersManager.loginToFolder(
                holder,
                mailboxContext,
                request,
                object : FoldersManager.FolderLoginListener {
                    override fun onSuccess() {
                        stateLiveData.postValue(FolderLoginInteractor.State.AccessSuccess)
                    }

                    override fun onCancelled() {
                        stateLiveData.postValue(FolderLoginInteractor.State.Cancelled)
                    }

                    override fun onError() {
                        stateLiveData.postValue(FolderLoginInteractor.State.Error)
                    }

                    override fun onAccessDenied() {
                        stateLiveData.postValue(FolderLoginInteractor.State.AccessDenied)
                    }

                    // A loaded profile posts no state; instead the holder is told of denied auth
                    // access for that profile, so the dialog keeps waiting.
                    override fun onProfileLoaded(profile: MailboxProfile) {
                        holder.notifyAuthAccessDenied(profile)
                    }
                }
            )
        }
    }

    override fun getStateChannel(): DataChannel<FolderLoginInteractor.State> = stateLiveData
}
