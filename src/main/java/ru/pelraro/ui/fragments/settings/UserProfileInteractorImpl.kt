/*
 * Backs the profile settings screen by running each presenter request against the profile manager,
 * data manager, permission manager or Android account store, then posting the outcome to one of
 * six channels. Each observe accessor returns one fixed field, and that field's type says what it
 * carries, not the accessor's name. Name edits go from compareAndSetSetting through changeName,
 * which posts the result and then reloads context info for that login. Avatar uploads run in a
 * stored job that refreshProfile cancels.
 */
package ru.pelraro.ui.fragments.settings

import android.accounts.Account
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.logic.profile.UserProfileManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager

class UserProfileInteractorImpl(
    private val userProfileManager: UserProfileManager,
    private val dataManager: DataManager,
    private val permissionManager: PermissionManager,
    private val accountManager: AccountManagerWrapper
) : Interactor(), UserProfileInteractor {

    /**
     * Only this channel is built with stateChannel(); it carries upload progress and completion,
     * returned by observeErrors.
     */
    private val loadStateChannel: DataChannel<UserProfileInteractor.LoadState> = stateChannel()
    private val changeAvatarChannel: DataChannel<ChangeAvatarResult> = createEventChannel()
    /**
     * Holds the running avatar upload so refreshProfile can cancel it; null until the first
     * uploadPhoto.
     */
    private var job: Job? = null
    private val changeNameChannel: DataChannel<UserProfileInteractor.ChangeNameResult> = createEventChannel()
    private val mailboxReadyChannel: DataChannel<Boolean> = createEventChannel()
    private val photoActionChannel: DataChannel<ChoosePhotoActions> = createEventChannel()
    private val accountsChannel: DataChannel<List<MailboxProfile>> = createEventChannel()

    /**
     * Posts the edited AccountInfo with its success flag whether or not the change succeeded, then
     * reloads context info for the login.
     */
    private fun changeName(accountInfo: AccountInfo) {
        execute {
            val result = userProfileManager.changeName(accountInfo.login, accountInfo.firstName, accountInfo.lastName)
            observeAccountInfo().postValue(UserProfileInteractor.ChangeNameResult(result.isSuccess, accountInfo))
            fetchMailboxData(accountInfo.login)
        }
    }

    /**
     * Returns quietly when no account has this login; otherwise loads context info only if the
     * mailbox supports ACTIVITY and ignores the callback.
     */
    private fun fetchMailboxData(account: String) {
        val profile = dataManager.accounts.firstOrNull {
            it.login == account
        } ?: return
        val context = BaseMailboxContext(profile)
        if (context.isFeatureAvailable(MailFeature.ACTIVITY)) {
            dataManager.loadContextInfo(context) {
                // the result is not used here
            }
        }
    }


    private fun postLoadProgress(offset: Long, total: Long) {
        observeErrors().postValue(UserProfileInteractor.LoadState.InProgress(offset, total))
    }

    /**
     * Only cancels the pending upload job; no profile data is reloaded.
     */
    override fun refreshProfile() {
        job?.cancel()
    }

    override fun observeAccountInfo(): DataChannel<UserProfileInteractor.ChangeNameResult> = changeNameChannel

    /**
     * The action is posted when it needs no permissions or all are already granted; otherwise only
     * the grant callback posts it, so a denial posts nothing.
     */
    override fun choosePhoto(action: ChoosePhotoActions) {
        val names = Permission.permissionsToNames( action.mPermissions)
        if (names.isEmpty()) {
            observeProfileUpdates().postValue(action)
            return
        }
        if (permissionManager.arePermissionsGranted(*names)) {
            observeProfileUpdates().postValue(action)
        } else {
            permissionManager.requestPermissions(names) {
                setOnGranted {
                    observeProfileUpdates().postValue(action)
                }
            }
        }
    }

    override fun observeLoadState(): DataChannel<ChangeAvatarResult> = changeAvatarChannel

    override fun observeChangeNameResult(): DataChannel<Boolean> = mailboxReadyChannel

    /**
     * A non-null login gives a one-element list from getAccount; null gives every known account.
     */
    override fun loadProfile(login: String?) {
        val profiles = if (login != null) {
            listOf(dataManager.getAccount(login))
        } else {
            dataManager.accounts
        }
        observeProfileState().postValue(profiles)
    }

    override fun observeProfileUpdates(): DataChannel<ChoosePhotoActions> = photoActionChannel

    override fun updateSetting(login: String?, key: String, value: String?) {
        accountManager.setUserData(Account(login, "com.my.mail"), key, value)
    }

    /**
     * Loads context info only for the first account supporting ACTIVITY, then returns; true is
     * posted when that load calls back, and with no such account nothing is posted.
     */
    override fun loadAccounts() {
        dataManager.accounts.forEach {
            val context = BaseMailboxContext(it)
            if (context.isFeatureAvailable(MailFeature.ACTIVITY)) {
                dataManager.loadContextInfo(context) {
                    observeChangeNameResult().postValue(true)
                }
                return
            }
        }
    }

    /**
     * Posts InProgress(0, 0) first, then each progress report, then Finished, and only after that
     * the avatar result on its own channel.
     */
    override fun uploadPhoto(login: String, filePath: String) {
        execute {
            job = launch {
                postLoadProgress(0, 0)
                val result = userProfileManager.changeAvatar(login, filePath) {
                    postLoadProgress(it.progress, it.totalSize)
                }
                observeErrors().postValue(UserProfileInteractor.LoadState.Finished)
                observeLoadState().postValue(result)
            }
        }
    }

    override fun observeErrors(): DataChannel<UserProfileInteractor.LoadState> = loadStateChannel

    /**
     * The untouched name is read from account user data and used as both its current and previous
     * value; editing the first name from old to new with stored last name L gives
     * AccountInfo(login, new, L, old, L). Other keys post nothing.
     */
    override fun compareAndSetSetting(login: String, valueKey: String, value: String, prevValue: String?) {
        val accountData = Account(login, "com.my.mail")
        val accountInfo = when (valueKey) {
            "account_key_first_name" -> {
                val lastName = accountManager.getUserData(accountData, "account_key_last_name")
                AccountInfo(login, value, lastName, prevValue, lastName)
            }
            "account_key_last_name" -> {
                val firstName = accountManager.getUserData(accountData, "account_key_first_name")
                AccountInfo(login, firstName, value, firstName, prevValue)
            }
            else -> return
        }
        changeName(accountInfo)
    }

    override fun observeProfileState(): DataChannel<List<MailboxProfile>> = accountsChannel
}
