package ru.pelraro.ui.fragments.settings

import ru.pelraro.march.channel.DataChannel

interface UserProfileInteractor {

    sealed class LoadState {
        data class InProgress(val progress: Long, val totalSize: Long) : LoadState()
        object Finished : LoadState()
    }

    /**
     * accountInfo is non-null even when isSuccess is false.
     */
    data class ChangeNameResult(val isSuccess: Boolean, val accountInfo: AccountInfo)

    fun choosePhoto(action: ChoosePhotoActions)
    fun loadProfile(login: String)
    fun uploadPhoto(login: String, filePath: String)
    fun loadAccounts()
    fun updateSetting(login: String, key: String, value: String)
    fun compareAndSetSetting(login: String, valueKey: String, value: String, prevValue: String)
    fun refreshProfile()

    /**
     * The commands above return nothing, so their results arrive only through these channels.
     */
    fun observeProfileState(): DataChannel
    fun observeLoadState(): DataChannel
    fun observeProfileUpdates(): DataChannel

    fun observeErrors(): DataChannel
    fun observeChangeNameResult(): DataChannel
    fun observeAccountInfo(): DataChannel
}
