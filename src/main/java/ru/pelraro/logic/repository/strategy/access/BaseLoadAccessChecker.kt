/*
 * checkAccess checks that the data manager is initialized before checking authorization, so an
 * uninitialized manager is reported first; a refusal throws. Here, checkContainerAccess ignores
 * the container and only repeats the account checks.
 */
package ru.pelraro.logic.repository.strategy.access

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DataManagerAccess

/**
 * Items may be loaded once the data manager is initialized and the current account is
 * authorized.
 */
open class BaseLoadAccessChecker(
    protected val context: Context,
    protected val dataManager: DataManager
) : LoadAccessChecker {

    override fun checkAccess(holder: AccessCallBackHolder, profile: MailboxProfile?) {
        DataManagerAccess(dataManager).checkInitialized()
        AuthAccess(context, dataManager.mailboxContext).checkAccess()
    }

    /**
     * Subclasses that guard a container override this and still call checkAccess first, as the
     * folder checker does.
     */
    override fun checkContainerAccess(holder: AccessCallBackHolder, profile: MailboxProfile?, containerId: Any?) {
        checkAccess(holder, profile)
    }
}
