/*
 * Checks push auth info for every mailbox profile's login, with one child request per profile in a
 * command group, and records the kind of authentication each account supports. The results map
 * becomes the group's result in init, so its entries fill in as each child finishes and
 * onExecuteCommand handles that child's status.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.auth.request.AuthType
import ru.pelraro.auth.request.PushAuthInfoRequest
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.config.MigrateToPostUtils

class AccountAuthStatusRequestCmd(
    profileList: List<MailboxProfile>,
    context: Context
) : CommandGroup() {

    /**
     * Keyed by login; one value per login, whatever the number of profiles with it.
     */
    private val results = mutableMapOf<String, AccountAuthType>()

    init {
        profileList.forEach {
            addCommand(
                PushAuthInfoRequest(
                    context,
                    PushAuthInfoRequest.Params(it.login),
                    MigrateToPostUtils.isMigrateToPost12153Enabled(context)
                )
            )
        }
        result = results
    }

    override fun onExecuteCommand(cmd: Command<*, *>, executorSelector: ExecutorSelector?): Any? {
        return super.onExecuteCommand(cmd, executorSelector).apply {
            // The cast holds because init adds only PushAuthInfoRequest children. Duplicate logins
            // share one key, and the last to finish wins.
            // A request sent without a login has no key to report under.
            val email = (cmd as PushAuthInfoRequest).params.login ?: return@apply
            // Each child with a login starts as unsupported, and stays so when the request fails,
            // the account is not found or auth is not supported.
            results[email] = AccountAuthType.ACCOUNT_UNSUPPORTED

            if (NetworkCommand.statusOK(this)) {
                val result = (this as CommandStatus.OK<*>).data as PushAuthInfoRequest.Result
                if (result.isAccountFound && result.isAuthSupported) {
                    // Any supported auth type other than PASSWORD is reported as SMS.
                    results[email] =
                        if (result.authType == AuthType.PASSWORD) AccountAuthType.PASSWORD
                        else AccountAuthType.SMS
                }
            }
        }
    }
}
