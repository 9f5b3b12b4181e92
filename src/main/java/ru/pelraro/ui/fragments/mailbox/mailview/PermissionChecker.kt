/*
 * Runs a permission check through an InteractorAccessInvoker and routes the outcome to caller
 * callbacks for granted, denied or cancelled access.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.MailboxAccessChecker
import javax.inject.Inject

class PermissionChecker @Inject constructor(@ApplicationContext private val appContext: Context,
                        private val dataManager: DataManager) {

    /**
     * The granted callback runs only after checkPermissions returns, so if that call throws, the
     * granted callback is skipped.
     */
    fun check(accessor: InteractorAccessInvoker,
              permission: Permission,
              accessDeniedCallback: () -> Unit,
              accessGrantedCallback: () -> Unit,
              accessCancelledCallback: (() -> Unit)? = null) {
        // onCancelled always returns true, even with no cancel callback. Each call builds a new
        // MailboxAccessChecker from the data manager's current mailbox context.
        accessor.runWithAccess(onCancelled = {
                    accessCancelledCallback?.invoke()
                    true
                },
                onAccessDenied = {
                    accessDeniedCallback.invoke()
                },
                action = {
                    MailboxAccessChecker(appContext, dataManager.mailboxContext, dataManager).checkPermissions(permission)
                    accessGrantedCallback.invoke()
                })
    }
}
