package ru.pelraro.logic.repository.strategy.access

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder

/**
 * Checks, before items are loaded, that they may be loaded now; a refusal throws an
 * AccessibilityException that the holder's accessor reports.
 */
interface LoadAccessChecker {

    fun checkAccess(holder: AccessCallBackHolder, profile: MailboxProfile?)

    /** Like [checkAccess], for the items of one container (a folder, a thread, a search). */
    fun checkContainerAccess(holder: AccessCallBackHolder, profile: MailboxProfile?, containerId: Any?)
}
