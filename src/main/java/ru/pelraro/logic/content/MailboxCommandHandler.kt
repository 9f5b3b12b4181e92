/*
 * Turns a finished command's status into a typed error, or passes the command through unchanged.
 * For authorization-aware commands it checks auth failure, folder access denial and a switch to
 * IMAP first. Each of these produces a failure and acts on the shared DataManager: it logs
 * analytics, resets the context, marks the folder or replaces the account. Only when none of those
 * match is the command result checked for a missing folder. baseProfile is compared by login with
 * the mailbox context's current profile. That comparison decides whether the context is reset and
 * whether a folder id is reported.
 */
package ru.pelraro.logic.content

import android.accounts.Account
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.imap.ProviderInfoTypeResolver
import ru.pelraro.data.cmd.imap.ProvidersParser
import ru.pelraro.data.cmd.imap.ResolveDelegates
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.switchTransport
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizationAwareCommand
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Log

class MailboxCommandHandler(private val baseProfile: MailboxProfile,
                            private val dataManager: DataManager,
                            private val analytics: MailAppAnalytics) {

    companion object {
        private val log: Log = Log.getLog(MailboxCommandHandler::class.java.simpleName)
    }

    private val providersParser = ProvidersParser()

    fun handleCommand(command: Command<*, *>): Result<Command<*, *>, CommonError> {
        (command as? AuthorizationAwareCommand)?.let { awareCommand ->
            awareCommand.getStatus().run {
                when {
                    // Each return inside apply exits handleCommand itself, so the first matching
                    // status ends processing and later checks never run.
                    this is NetworkCommandStatus.NO_AUTH || this is NetworkCommandStatus.AUTH_CANCELLED || this is NetworkCommandStatus.ERROR_INVALID_LOGIN ->
                        buildAuthAccessDenied(awareCommand).apply {
                            return Result.failureWith(CommonError.Access(this)) }
                    this is NetworkCommandStatus.FOLDER_ACCESS_DENIED ->
                        buildFolderAccessDenied(data as Long).apply {
                            return Result.failureWith(CommonError.Access(this)) }
                    this is MailCommandStatus.SWITCH_TO_IMAP ->
                        return Result.failureWith(switchToImap(this))
                }
            }
        }
        // Reached for commands that are not authorization-aware, or whose status matched none of
        // the cases above.
        command.result.run {
            when {
                this is MailCommandStatus.ERROR_FOLDER_NOT_EXIST ->
                    buildCannotResolveFolder(this).apply {
                        return Result.failureWith(CommonError.Access(this)) }
            }
        }
        return Result.successWith(command)
    }

    private fun buildAuthAccessDenied(commandAwared: AuthorizationAwareCommand): AccessError.AuthAccessDenied {
        val status = commandAwared.getStatus()
        val statusClass = status.javaClass.simpleName
        val commandName: String = commandAwared.javaClass.simpleName
        log.d("Command $commandName with auth failed status $statusClass")
        val context: MailboxContext = dataManager.mailboxContext
        val profile: MailboxProfile = context.profile
        // orEmpty turns a null evaluation into an empty string, so analytics always receives a
        // domain value.
        val usedFlashDomain = UsedDomainsEvaluator(dataManager.accountNames.filterIsInstance<String>()).evaluate(profile).orEmpty()
        val transportName: String = profile.transportType.name
        analytics.onAuthCommandCompletedError(statusClass, usedFlashDomain, transportName)
        // Uses the account named by the NO_AUTH login when getAccount finds one; otherwise, and
        // for other statuses, baseProfile is reported.
        val actualProfile = ((status as? NetworkCommandStatus.NO_AUTH)
                ?.noAuthInfo?.login?.let(dataManager::getAccount)
                ?: baseProfile)
        // The shared context is reset only when the denied profile is the one it currently holds,
        // so another active account's context is left intact.
        if(actualProfile.login == profile.login) {
            context.reset()
        }
        return AccessError.AuthAccessDenied(actualProfile)
    }

    private fun buildFolderAccessDenied(folderId: Long): AccessError.FolderAccessDenied {
        log.d("FOLDER_ACCESS_DENIED for folder id = $folderId")
        val folder = dataManager.foldersManager
            .getFolder(null, folderId)
            // mark the folder as access denied
            ?.apply { accessType = 1 }
        return AccessError.FolderAccessDenied(folder)
    }

    private fun buildCannotResolveFolder(result: MailCommandStatus.ERROR_FOLDER_NOT_EXIST): AccessError.CannotResolveFolder {
        val foldersDependentProfile = dataManager.mailboxContext.profile
        // The folder id is reported only when this handler's profile is the one the context holds;
        // for a different or absent profile the error carries null.
        return if(foldersDependentProfile != null && baseProfile.login == foldersDependentProfile.login) {
            log.d("Folder not exist fail")
            AccessError.CannotResolveFolder(result.data)
        } else {
            log.w("Cannot process folder load fail.")
            AccessError.CannotResolveFolder(null)
        }
    }

    private fun switchToImap(result: MailCommandStatus.SWITCH_TO_IMAP?): CommonError.Unrecoverable {
        val am = Authenticator.getAccountManagerWrapper(
            dataManager.applicationContext
        )
        // Provider info is sent before the account is replaced with baseProfile switched to IMAP
        // transport; the caller gets Unrecoverable either way.
        notifyProviderInfoIfNeeded(result)
        dataManager.setAccount(baseProfile.switchTransport(MailboxProfile.TransportType.IMAP, am))
        return CommonError.Unrecoverable
    }

    private fun notifyProviderInfoIfNeeded(result: MailCommandStatus.SWITCH_TO_IMAP?) {
        // Returns early when there is no status, no data, the data is not valid JSON, or the
        // resolved provider type is not 201.
        if (result?.hasData() != true) {
            return
        }
        val data = result.data
        val json = try {
            JSONObject(data)
        } catch (e: JSONException) {
            null
        } ?: return
        if (ProviderInfoTypeResolver.resolveType(json) != 201) {
            return
        }
        val resolveDelegate = ResolveDelegates.create(
            dataManager.applicationContext
        )
        val accountInfo = Account(baseProfile.login, "com.my.mail")
        val providerInfo = providersParser.parseServersConfig(data)
        resolveDelegate.notifyProviderInfo(accountInfo, providerInfo)
    }
}
