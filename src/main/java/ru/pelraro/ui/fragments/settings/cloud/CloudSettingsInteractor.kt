/*
 * Gives the cloud settings screen its item list: onInit posts the account, auto-upload and
 * Wi-Fi-only items, in that order, to a channel made by createDataChannel.
 */
package ru.pelraro.ui.fragments.settings.cloud

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor

class CloudSettingsInteractor : SettingsInteractor<CloudSettingsItems>() {
    private val dataChannel: DataChannel<List<CloudSettingsItems>> = createDataChannel()

    override val channel: DataChannel<List<CloudSettingsItems>>
        get() = dataChannel

    override fun onInit() {
        channel.postValue(
            arrayListOf(
                CloudSettingsItems.ACCOUNT,
                CloudSettingsItems.AUTO_UPLOAD_ENABLED,
                CloudSettingsItems.WIFI_ONLY_TOGGLE,
            )
        )
    }
}
