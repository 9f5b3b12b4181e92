/*
 * Clears the notifications of the container an items list shows. Inside the accessor's
 * runWithAccess block it reads the login and folder id from the mailbox context. It lets the list
 * params build clear-notification params through a visitor, runs access checks and then passes the
 * params to the notification handler. Containers the visitor does not support only produce a
 * warning. The nested resolver gives the access checker its folders, using the callback holder
 * from the same access block.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.FolderResolveException
import ru.pelraro.logic.content.impl.PendingAccessChecker
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.BuildClearNotificationParamsVisitor
import ru.pelraro.util.push.ClearNotificationParams
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.NotificationHandler

class HandleNotificationsFeatureImpl(
        private val accessor: InteractorAccessor,
        private val dataManager: DataManager,
        private val accessCheckerFactory: AccessCheckerFactory,
        private val notificationHandler: NotificationHandler,
        private val log: Log
) : HandleNotificationsFeature {

    override fun clearContainerNotifications(itemsListParams: ItemsListParams<*>) {
        accessor.runWithAccess { accessCallBackHolder ->
            val mailboxContext = dataManager.mailboxContext
            val login = mailboxContext.profile.login
            val folderId = mailboxContext.folderId
            // A null result from the visitor means the container has no notification params, which
            // leads to the warning branch.
            val params = itemsListParams.accept(BuildClearNotificationParamsVisitor(login, folderId)) as ClearNotificationParams?
            if (params != null) {
                // The checks run synchronously before clearing, so an exception thrown by them
                // means the notification is not cleared.
                dataManager.mailboxContext.let {
                    accessCheckerFactory
                        .createAccessChecker(it, FolderResolverImpl(dataManager, accessCallBackHolder))
                        .runChecks()
                }
                notificationHandler.clearNotification(params)
            } else {
                log.w("Unable to clear notifications, not supported for ${itemsListParams.container}")
            }
        }
    }

    override fun reset() {
        super.reset()
    }

    override fun cleanUp() {
        super.cleanUp()
    }

    private class FolderResolverImpl(
            private val dataManager: DataManager,
            private val accessCallBackHolder: AccessCallBackHolder
    ) : PendingAccessChecker.FolderResolver {

        /**
         * A folder that the folders manager cannot find never comes back as null. Instead,
         * FolderResolveException is thrown carrying the requested id.
         */
        override fun resolveFolder(id: Long): MailBoxFolder {
            return dataManager.foldersManager.getFolder(accessCallBackHolder, id) ?: throw FolderResolveException(id)
        }

    }

}
