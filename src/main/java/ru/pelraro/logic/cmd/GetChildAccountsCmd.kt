/*
 * Runs a chain of server commands that finds a parent account's child accounts and gathers login
 * data for each of them. The init block queues a user-short request. onExecuteCommand reads each
 * finished command and queues the next stage: a children list when the user data reports children,
 * one auth-URL request per child, then one OAuth request per returned URL. Child records, OAuth
 * results and finished account bundles build up in fields shared across these callbacks. When no
 * commands remain, the result is an OK status holding the bundles under AUTH_DATA and the local
 * accounts to log out under LOGOUT_ACCOUNTS.
 */
package ru.pelraro.logic.cmd

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.text.Html
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.ChildboxAuthCommand
import ru.pelraro.data.cmd.server.ChildboxListCommand
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.data.cmd.server.OAuthChildCommand
import ru.pelraro.data.cmd.server.UserShortCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MailboxProfileUtils
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.RandomStringGenerator

/**
 * Request user child profiles and auth children account
 *
 * @param context [Context] for [Command] process
 * @param mailboxContext [MailboxContext] for which parent account childs will be requested
 */
class GetChildAccountsCmd(
    private val context: Context,
    private val mailboxContext: MailboxContext
) : CommandGroup() {

    private val accountManagerWrapper: AccountManagerWrapper = Authenticator.getAccountManagerWrapper(context.applicationContext)

    private val dataManager: CommonDataManager = CommonDataManager.from(context)

    /**
     * Local profiles that filterChildAccounts picks for logout; the final result returns them
     * under LOGOUT_ACCOUNTS.
     */
    private val logoutAccounts = ArrayList<MailboxProfile>()

    /**
     * Child records keyed by login, added from the children list and later given their OAuth
     * result. An OAuth result whose login is not in this map produces no bundle.
     */
    private val childAuthDataByLogin = mutableMapOf<String, ChildAuthData>()

    /**
     * One bundle for each child whose OAuth step succeeded; the final result returns these under
     * AUTH_DATA.
     */
    private val authDataBundles = ArrayList<Bundle>()

    init {
        // The configuration flag chooses the Golang or the older user-short command, and
        // onExecuteCommand handles the UserData type of either one.
        val userShortCommand: ServerCommandBase<*, *> = if (isNewMetaThreadsSettingsEnabled) {
            val params = GolangGetUserDataCommand.Params(mailboxContext, dataManager)
            GolangUserShortCommand(context, params)
        } else {
            val params = GetUserDataCommand.Params(mailboxContext, dataManager)
            UserShortCommand(context, params)
        }

        val userShortCommandRequest = AuthorizedCommandImpl.createRequest(
            context,
            MailboxContextUtil.getLogin(mailboxContext),
            MailboxContextUtil.getFolderState(mailboxContext),
            userShortCommand
        )
        // With no profile, or with an unauthorized profile, nothing is queued, so none of the
        // later stages run.
        if (mailboxContext.profile != null &&
            !MailboxProfileUtils.isUnauthorized(mailboxContext.profile, accountManagerWrapper, context)
        ) {
            addCommand(userShortCommandRequest)
            log.d("Start child accounts auth for ${mailboxContext.profile.login}")
        }
    }

    /**
     * Queues the children-list request for the parent account. It is called only when the user
     * data reports children.
     */
    private fun requestChildrenList() {
        val childboxCommand = ChildboxListCommand(
            context, ServerCommandEmailParams(
                MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                MailboxContextUtil.getFolderState(mailboxContext)
            ),
            MigrateToPostUtils.isMigrateToPost12171Enabled(context)
        )
        log.d("Has children on ${mailboxContext.profile.login}. Proceed to child auth")
        addCommand(childboxCommand)
    }

    override fun onExecuteCommand(command: Command<*, *>?, selector: ExecutorSelector?): Any? {
        // The base group handles the finished command first; the type checks below then read its
        // result and may queue follow-up commands.
        val result = super.onExecuteCommand(command, selector)

        // In this class only the user-short request is wrapped in AuthorizedCommandImpl, so this
        // branch handles the first stage.
        if (command is AuthorizedCommandImpl) {
            val commandResult = command.result
            if (commandResult is CommandStatus.OK<*>) {
                val userDataResult = commandResult.data
                if (userDataResult is UserShortCommand.UserData && userDataResult.hasChildren) {
                    // has children list
                    requestChildrenList()
                }

                // The data has a single type, so at most one of these two checks matches and the
                // list is requested at most once per result.
                if (userDataResult is GolangUserShortCommand.UserData && userDataResult.hasChildren) {
                    requestChildrenList()
                }
            }
        }

        if (command is ChildboxListCommand) {
            val childrenListResult = command.result
            if (childrenListResult is CommandStatus.OK<*>) {
                val onSuccessData = childrenListResult.data as List<ChildboxListCommand.ChildrenAccount>
                val parentLogin = mailboxContext.profile.login
                log.d("Found children for $parentLogin: ${onSuccessData.map { it.login }}")
                for (childAccount in onSuccessData) {
                    // Each child is registered before its auth request, so the later OAuth result
                    // can be matched by login. A repeated login replaces the earlier entry.
                    childAuthDataByLogin[childAccount.login] = ChildAuthData(childAccount)
                    log.d("Request auth url for ${childAccount.login}")
                    val childboxAuthCommand = ChildboxAuthCommand(
                        context, ChildboxAuthCommand.Params(
                            MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                            MailboxContextUtil.getFolderState(mailboxContext),
                            childAccount.login
                        ),
                        MigrateToPostUtils.isMigrateToPost12171Enabled(context)
                    )
                    addCommand(childboxAuthCommand)
                }

                // Logout candidates come from the same list. They are appended, so every OK
                // children-list result adds to the collection.
                val accountsToLogout = filterChildAccounts(onSuccessData)
                logoutAccounts += accountsToLogout
            }
        }

        if (command is ChildboxAuthCommand) {
            val childboxAuthCommandResult = command.result
            if (childboxAuthCommandResult is CommandStatus.OK<*>) {
                // One auth result may hold several entries, and each one gets its own OAuth
                // command.
                val authDataResult = childboxAuthCommandResult.data as List<ChildboxAuthCommand.ChildAuth>
                for (childAuth in authDataResult) {
                    val authPageURL = childAuth.authPageUrl
                    // Decodes HTML entities in the URL, e.g. "&amp;" becomes "&", before it is
                    // requested.
                    val authUrl = Html.fromHtml(authPageURL, Html.FROM_HTML_MODE_COMPACT).toString()
                    log.d("Request auth data for ${childAuth.login}")
                    val oAuthParams = OAuthChildCommand.Params(
                        context, authUrl,
                        MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                        MailboxContextUtil.getFolderState(mailboxContext)
                    )
                    val oAuthCommand = OAuthChildCommand(
                        context, oAuthParams,
                        MigrateToPostUtils.isMigrateToPost12171Enabled(context),
                        authUrl
                    )
                    addCommand(oAuthCommand)
                }
            }
        }

        if (command is OAuthChildCommand) {
            val oAuthCommandResult = command.result
            if (oAuthCommandResult is CommandStatus.OK<*>) {
                val oAuthResult = oAuthCommandResult.data as OAuthChildCommand.Result
                // The OAuth result is attached to the child record by login. If that login was
                // never listed, the method returns early with the base result and builds no
                // bundle.
                childAuthDataByLogin[oAuthResult.login]?.authResult = oAuthResult
                val childAuthData = childAuthDataByLogin[oAuthResult.login] ?: return result

                // The password is a random 16-character string. The token fields come from the
                // OAuth result, and the expiry falls back to 0 when absent. The parent login is
                // stored under the key that isBoundedToParent reads back.
                val bundle = Bundle()
                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, childAuthData.childAccount.login)
                bundle.putString(AccountManager.KEY_PASSWORD, RandomStringGenerator.generateString(16))
                bundle.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString())
                bundle.putString("extra_transport", MailboxProfile.TransportType.HTTP.toString())
                bundle.putString("account_key_first_name", childAuthData.childAccount.firstName)
                bundle.putString("account_key_last_name", childAuthData.childAccount.lastName)
                bundle.putString("unread_count", childAuthData.childAccount.unreadCount.toString())
                bundle.putString("ru.pelraro.oauth2.access", childAuthData.authResult?.accessToken)
                bundle.putString("ru.pelraro.oauth2.refresh", childAuthData.authResult?.refreshToken)
                bundle.putLong("access_token_expired_time", childAuthData.authResult?.accessTokenExpiredTime ?: 0L)
                bundle.putString("account_key_parent_control_bounded_parent_account", mailboxContext.profile.login)
                log.d("Auth data received for ${childAuthData.childAccount.login}. Proceed to account auth flow")
                authDataBundles.add(bundle)
            }
        }

        // Every callback checks whether the queue is empty, and the one that finds it empty
        // publishes everything gathered so far.
        if (!hasMoreCommands()) {
            val resultData = Bundle()
            resultData.putParcelableArrayList("AUTH_DATA", authDataBundles)
            resultData.putSerializable("LOGOUT_ACCOUNTS", logoutAccounts)
            val status = CommandStatus.OK(resultData)
            setResult(status)
        }

        return result
    }

    /**
     * Filter account we already have
     *
     * @param childrenAccounts accounts names which was found when creating server request
     * @return list of [MailboxProfile] witch need to be removed
     */
    private fun filterChildAccounts(childrenAccounts: List<ChildboxListCommand.ChildrenAccount>): List<MailboxProfile> {
        val currentAccounts: List<MailboxProfile> = dataManager.accounts
        val accountsToLogout = mutableListOf<MailboxProfile>()
        for (account in currentAccounts) {
            val accountName = account.login
            // An account is logged out when it is bound to this parent but no longer listed, or
            // when it is listed but its mode is not PARENT. Example: for parent p with children
            // [a], a local account b bound to p is logged out. A local a in a non-PARENT mode is
            // also logged out, while a local a in PARENT mode is kept.
            if (isBoundedToParent(accountName) && isMissingFromChildren(childrenAccounts, accountName) ||
                isManagedChild(childrenAccounts, accountName)
            ) {
                accountsToLogout += account
            }
        }
        return accountsToLogout
    }

    /**
     * True only when the login is in the children list and its local parental mode is anything
     * other than PARENT.
     */
    private fun isManagedChild(
        childrenAccounts: List<ChildboxListCommand.ChildrenAccount>,
        accountName: String
    ) = childrenAccounts.firstOrNull { name -> accountName == name.login } != null &&
        dataManager.getParentalMode(accountName) != ParentalMode.PARENT

    private fun isMissingFromChildren(
        childrenAccounts: List<ChildboxListCommand.ChildrenAccount>,
        accountName: String
    ) = childrenAccounts.firstOrNull { name -> accountName == name.login } == null

    /**
     * Reads the parent login stored in the account's user data under type com.my.mail and compares
     * it with the current parent login.
     */
    private fun isBoundedToParent(accountName: String) = accountManagerWrapper.getUserData(
        Account(accountName, "com.my.mail"),
        "account_key_parent_control_bounded_parent_account"
    ) == mailboxContext.profile.login

    /**
     * This is a getter with no backing field, so the init block can use it even though it is
     * declared below it. It reads the configuration on each access.
     */
    private val isNewMetaThreadsSettingsEnabled: Boolean
        get() = ConfigurationRepository.from(context).configuration.isNewMetaThreadsSettingsEnabled

    /**
     * Pairs a listed child with its OAuth result. authResult stays null until that child's OAuth
     * command succeeds. Being declared in the body, it takes no part in the data-class equals or
     * copy.
     */
    data class ChildAuthData(
        val childAccount: ChildboxListCommand.ChildrenAccount
    ) {
        var authResult: OAuthChildCommand.Result? = null
    }

    companion object {
        private val log = Log.getLog("GetChildAccountsCmd")
    }
}
