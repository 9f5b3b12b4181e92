/*
 * Handles portal error cases for MailPortalActivity. A cancelled folder login falls back to folder
 * 0 or to another account. A folder access request reloads the folder from the server before
 * showing it. Missing permissions are requested through VitalPermissionsActivity. All work goes
 * through the activity's dataManager, read once at construction, and through the activity itself,
 * which is finished when there is no profile to switch to.
 */
package ru.pelraro.ui.portal

import ru.pelraro.logic.content.Permission
import android.content.Intent

import java.io.Serializable

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.logic.repository.MailEntityRepository
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity
import ru.pelraro.ui.base.BaseErrorResolver
import ru.pelraro.util.log.Log

class ErrorResolverImpl(val portalActivity: MailPortalActivity) : BaseErrorResolver {

    private val dataManager: DataManager = portalActivity.dataManager

    /**
     * Asks the data manager for a profile through getCurrentProfileChecked. A non-null result
     * becomes the active account; null leaves nothing to switch to, so the portal activity is
     * closed.
     */
    private fun switchToNextAccount() {
        val nextProfile = (dataManager as DefaultDataManagerImpl).getCurrentProfileChecked()
        if (nextProfile != null) {
            log.d("Setting next account = $nextProfile")
            dataManager.setAccount(nextProfile)
        } else {
            portalActivity.finish()
        }
    }

    /**
     * True when the active login does not report MailFeature.IMAP, and this result picks the
     * repository below.
     */
    private fun isImapSupported(): Boolean {
        return !dataManager.isFeatureSupported(
            dataManager.activeLogin,
            MailFeature.IMAP,
            portalActivity
        )
    }

    /**
     * This getter is recomputed on every read, so the repository follows the feature check for
     * whichever login is active at that moment.
     */
    @Suppress("UNCHECKED_CAST")
    private val entityRepository: MailEntityRepository<Long?, *>
        get() = (if (isImapSupported()) {
            dataManager.entityRepositoryFactory.createMailEntitiesInFolderRepository()
        } else {
            dataManager.entityRepositoryFactory.createMessagesInFolderRepository()
        }) as MailEntityRepository<Long?, *>

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        // A null or non-zero id resets to folder 0, and only a cancelled folder 0 changes the
        // account. For example, id 7 goes to folder 0, while id 0 goes to the next account or
        // finishes the activity.
        if (folder.id == null || folder.id != 0L) {
            dataManager.foldersManager.setFolderId(0)
        } else {
            switchToNextAccount()
        }
    }

    override fun requestFolderAccess(folder: MailBoxFolder?) {
        log.d("Start refresh folder ${folder?.id}")

        if (folder == null) {
            return
        }

        // Nothing happens when the activity has no interactorAccessor; otherwise the server load
        // runs with the callback holder supplied by runWithAccess.
        portalActivity.interactorAccessor?.runWithAccess { callbackHolder: AccessCallBackHolder ->
            entityRepository.loadFromServer(callbackHolder, folder.id,
                RequestInitiator.BACKGROUND, 0, 0
            ) { call: DataManager.Call<DataManager.HeaderEventListener> ->
                call.call(object : DataManager.HeaderEventListener {
                    override fun onSuccess(checkNewCount: Long) {
                        portalActivity.showFolder(folder)
                    }

                    // Errors are not reported here: the folder is shown exactly as on success, so
                    // the user reaches it either way.
                    override fun onError(
                        error: HeaderEventError,
                        hasInternetConnection: Boolean
                    ) {
                        portalActivity.showFolder(folder)
                    }
                })
            }
        }
    }

    override fun requestPermissions(permissions: List<Permission>?) {
        val permissionIntent = Intent(portalActivity, VitalPermissionsActivity::class.java)
        // A null list is stored as a null extra. The result comes back to the portal activity
        // under the GET_BASE_PERMISSIONS request code.
        permissionIntent.putExtra("extra_permissions", permissions as Serializable?)
        portalActivity.startActivityForResult(
            permissionIntent,
            RequestCode.GET_BASE_PERMISSIONS.id()
        )
    }

    override fun onAccessLost() {
        //ignore
    }

    companion object {
        private val log = Log.getLog("ErrorResolverImpl")
    }
}
