/*
 * The contract for a profile-settings component. Commands such as choosing or uploading a photo,
 * loading the profile or accounts, changing settings and refreshing all return Unit. Any result
 * can therefore reach a caller only through the DataChannel values that the observe methods
 * return.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.march.channel.DataChannel

interface UserProfileInteractor {

    sealed class LoadState {
        /**
         * Reports how much has been done out of totalSize, while Finished carries no data.
         */
        data class InProgress(val progress: Long, val totalSize: Long) : LoadState()
        object Finished : LoadState()
    }

    data class ChangeNameResult(val isSuccess: Boolean, val accountInfo: AccountInfo)

    fun choosePhoto(action: ChoosePhotoActions)
    fun loadProfile(login: String?)
    fun uploadPhoto(login: String, filePath: String)
    fun loadAccounts()
    fun updateSetting(login: String?, key: String, value: String?)
    /**
     * Unlike value, prevValue may be null, so a caller can pass no previous value.
     */
    fun compareAndSetSetting(login: String, valueKey: String, value: String, prevValue: String?)
    fun refreshProfile()

    fun observeProfileState(): DataChannel<List<MailboxProfile>>
    fun observeLoadState(): DataChannel<ChangeAvatarResult>
    fun observeProfileUpdates(): DataChannel<ChoosePhotoActions>

    fun observeErrors(): DataChannel<LoadState>
    fun observeChangeNameResult(): DataChannel<Boolean>
    fun observeAccountInfo(): DataChannel<ChangeNameResult>
}
