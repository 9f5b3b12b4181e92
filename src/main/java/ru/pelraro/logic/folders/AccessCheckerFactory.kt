/*
 * Declares how to build a PendingAccessChecker for one mailbox context and folder resolver.
 */
package ru.pelraro.logic.folders

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.PendingAccessChecker

interface AccessCheckerFactory {

    fun createAccessChecker(mailboxContext: MailboxContext, folderResolver: PendingAccessChecker.FolderResolver): PendingAccessChecker
}
