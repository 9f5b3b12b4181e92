/*
 * Reacts to a failed network command for one mailbox profile by inspecting its auth status and
 * result. Depending on the case it resets the mailbox context, reports analytics, marks a folder,
 * switches transport or notifies the access callback holder. handleNetworkError is the entry
 * point. Its auth-status branches run only for authorization-aware commands, and the
 * folder-not-exist check on the command result runs afterwards for every command. The profile
 * defaults to the mailbox context's profile at construction and is not reassigned here.
 */
package ru.pelraro.logic.content

import android.accounts.Account
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.imap.ProviderInfoTypeResolver
import ru.pelraro.data.cmd.imap.ProvidersParser
import ru.pelraro.data.cmd.imap.ResolveDelegates
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MailboxProfile.TransportType
import ru.pelraro.data.entities.switchTransport
import ru.pelraro.error_resolver.AccessHolder
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizationAwareCommand
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Log

class NetworkAccessHandler(private val dataManager: DataManager,
                           accessCallback: AccessHolder,
                           private var profile: MailboxProfile? = dataManager.mailboxContext.profile) : AccessNetworkErrorHandler {
    private val providersParser = ProvidersParser()

    /**
     * This cast throws at construction if the supplied holder is not an AccessCallBackHolder.
     */
    private val accessCallBackHolder: AccessCallBackHolder = accessCallback as AccessCallBackHolder

    /**
     * For NO_AUTH or BAD_SESSION statuses that carry a login, picks the account stored for that
     * login. It falls back to the handler's own profile when no login is given or no account is
     * found.
     */
    private fun resolveProfile(command: Command<*, *>): MailboxProfile? {
        return if (command is AuthorizationAwareCommand) {
            val noAuthInfo = when (val status = command.authStatus) {
                is NetworkCommandStatus.NO_AUTH -> status.noAuthInfo
                is NetworkCommandStatus.BAD_SESSION -> status.noAuthInfo
                else -> null
            }
            if (noAuthInfo != null && noAuthInfo.login != null) {
                dataManager.getAccount(noAuthInfo.login) ?: profile
            } else {
                profile
            }
        } else {
            profile
        }
    }

    private fun createAccount(profile: MailboxProfile): Account {
        return Account(profile.login, "com.my.mail")
    }

    /**
     * The context is reset only when the failing login equals the current one, so an auth error on
     * another account leaves the active session alone. updateStatus decides whether analytics are
     * sent and the holder is told.
     */
    private fun handleNoAuth(command: Command<*, *>, updateStatus: Boolean) {
        val failedProfile = resolveProfile(command)
        val context = dataManager.mailboxContext
        val currentProfile = context.profile
        if (failedProfile?.login == currentProfile.login) {
            context.reset()
        }
        if (updateStatus) {
            reportAuthError(command, currentProfile)
            log.d("NO_AUTH accessCallbackHolder = $accessCallBackHolder")
            accessCallBackHolder.notifyAuthAccessDenied(failedProfile)
        }
    }

    private fun handleFolderAccessDenied(folderId: Long) {
        log.d("FOLDER_ACCESS_DENIED for folder id = $folderId")

        val foldersManager = dataManager.getFoldersManager()
        // Sets accessType to 1 before notifying; an unknown folder id is ignored.
        val folder = foldersManager.getFolder(null, folderId)
        if (folder != null) {
            folder.accessType = 1
            accessCallBackHolder.notifyFolderAccessDenied(folder)
        }
    }

    private fun handleFolderNotExist(commandResult: MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
        val currentProfileLogin = dataManager.mailboxContext.profile?.login
        // Forwards only when the context's current login matches this handler's profile login, and
        // two null logins also match. The status data is cast to Long as the folder id.
        if (currentProfileLogin == profile?.login) {
            log.d("Folder not exist fail will be handled by $accessCallBackHolder")
            accessCallBackHolder.notifyCannotResolveFolder(commandResult.data as Long)
        } else {
            log.w("No access callback holder. Cannot process folder load fail.")
        }
    }

    private fun switchTransport(transportType: TransportType) {
        log.d("Setting account = $profile . New transport type = $transportType")
        // Does nothing when profile is null; otherwise it stores the profile returned by
        // switchTransport as the data manager's account.
        profile?.run {
            val accountManagerWrapper = Authenticator.getAccountManagerWrapper(dataManager.getApplicationContext())
            dataManager.setAccount(this.switchTransport(transportType, accountManagerWrapper))
        }
    }

    private fun CommandStatus<*>.isAuthFailure() = this is NetworkCommandStatus.NO_AUTH<*>
            || this is NetworkCommandStatus.AUTH_CANCELLED<*>
            || this is NetworkCommandStatus.ERROR_INVALID_LOGIN

    private fun CommandStatus<*>.isFolderAccessDenied() = this is NetworkCommandStatus.FOLDER_ACCESS_DENIED

    private fun Any.isFolderNotExist() = this is MailCommandStatus.ERROR_FOLDER_NOT_EXIST

    /**
     * Treated as IMAP-specific only while this handler's profile uses IMAP, and handleNetworkError
     * checks it before the general auth case.
     */
    private fun CommandStatus<*>.isImapAuthFailure() = isAuthFailure() && profile?.transportType == TransportType.IMAP
    private fun CommandStatus<*>.isSwitchToImap() = this is MailCommandStatus.SWITCH_TO_IMAP
    /**
     * Acts only when the status data parses as JSON whose resolved provider type is 201. The raw
     * data is then parsed into server settings and handed to the resolve delegates for this
     * profile's account. A parse failure returns quietly.
     */
    private fun handleSwitchToImap(result: MailCommandStatus.SWITCH_TO_IMAP) {
        val profile = profile
        if (result.hasData() && profile != null) {
            val data = result.data
            val json = try {
                JSONObject(data)
            } catch (e: JSONException) {
                // No action needed.
                null
            } ?: return
            if (ProviderInfoTypeResolver.resolveType(json) != 201) {
                return
            }
            val resolverDelegates = ResolveDelegates.create(dataManager.getApplicationContext())
            val info = providersParser.parseServersConfig(data)
            resolverDelegates.notifyProviderInfo(createAccount(profile), info)
        }
    }

    /**
     * Sends analytics with the status class name, the domains evaluated for this profile among
     * known account names, and the transport name. The cast requires an authorization-aware
     * command.
     */
    private fun reportAuthError(command: Command<*, *>, profile: MailboxProfile?) {
        val context = dataManager.applicationContext
        val status = (command as AuthorizationAwareCommand).authStatus
        val domainsEvaluator = UsedDomainsEvaluator(CommonDataManager.from(context).accountNames as Collection<String?>)
        val commandName = status::class.java.simpleName
        val usedDomains = domainsEvaluator.evaluate(profile)
        val transportName = profile?.transportType?.name
        MailAppDependencies.analytics(context).onAuthCommandCompletedError(commandName, usedDomains!!, transportName)
    }

    /**
     * Example: NO_AUTH on an IMAP profile resets the context without notifying anyone, while the
     * same status on another transport also reports analytics and notifies the holder.
     * SWITCH_TO_IMAP forwards provider info first and then switches transport.
     */
    override fun handleNetworkError(command: Command<*, *>) {
        if (command is AuthorizationAwareCommand) {
            val status = command.authStatus
            when {
                status.isImapAuthFailure() -> {
                    log.d("Imap Command ${command.javaClass.simpleName} with auth failed status ${status.javaClass.simpleName}")
                    handleNoAuth(command, false)
                }
                status.isAuthFailure() -> {
                    log.d("Command ${command.javaClass.simpleName} with auth failed status ${status.javaClass.simpleName}")
                    handleNoAuth(command, true)
                }
                status.isFolderAccessDenied() -> (status.data as Long).let { id -> handleFolderAccessDenied(id) }
                status.isSwitchToImap() -> {
                    handleSwitchToImap(status as MailCommandStatus.SWITCH_TO_IMAP)
                    switchTransport(TransportType.IMAP)
                }
            }
        }
        // Checked for every command, whether or not an auth branch ran above.
        val result = command.result
        if (result.isFolderNotExist()) {
            handleFolderNotExist(result as MailCommandStatus.ERROR_FOLDER_NOT_EXIST)
        }
    }

    companion object {
        private val log = Log.getLog("NetworkAccessHandler")
    }
}
