/*
 * Declares the contract between the profile settings screen and its presenter: the presenter takes
 * screen events and requests, and the nested View gets progress, name-change outcomes, photo
 * actions and account lists back.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.profile.ChangeAvatarResult

interface UserProfilePresenter {
    fun onPhotoActionSelected(action: ChoosePhotoActions)
    fun onAccountValueChanged(login: String, valueKey: String, value: String, prevValue: String?)
    fun loadAccounts(login: String?)
    fun changeAvatar(login: String, filePath: String)
    fun saveUserData(login: String?, key: String, value: String?)
    fun onDestroy()
    fun loadFirstMailbox()

    /**
     * Callbacks the presenter invokes as the interactor's channels emit values.
     */
    interface View {
        fun showLoadProgress(progress: Long, totalSize: Long)
        fun onLoadFinished()
        fun onNameChanged(accountInfo: AccountInfo)
        fun onMailboxReady()
        fun onPhotoActionRequested(action: ChoosePhotoActions)
        fun onNameChangeFailed(accountInfo: AccountInfo)
        fun onAvatarChanged(result: ChangeAvatarResult)
        fun showAccounts(profiles: List<MailboxProfile>)
    }
}
