/*
 * Builds PendingAccessChecker instances by combining the Android context and DataManager it holds
 * with the mailbox context and folder resolver given on each call.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.PendingAccessChecker

class AccessCheckerFactoryImpl(private val context: Context, private val dataManager: DataManager) : AccessCheckerFactory {

    override fun createAccessChecker(mailboxContext: MailboxContext,
                                     folderResolver: PendingAccessChecker.FolderResolver): PendingAccessChecker {
        // A new checker is created on every call, and none is cached.
        return PendingAccessChecker(context, mailboxContext, dataManager, folderResolver)
    }
}
