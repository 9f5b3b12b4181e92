/*
 * Decides which information settings items appear and in what order, then posts that list to its
 * data channel when onInit runs.
 */
package ru.pelraro.ui.fragments.settings.information

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.utils.NetworkUtils

internal class InformationSettingsInteractor(
    private val context: Context,
    private val config: Configuration.AdConfig.ConsentManager)
    : SettingsInteractor<InformationSettingsItems>() {

    override val channel: DataChannel<List<InformationSettingsItems>> = createDataChannel()

    /**
     * The base order is HELP, RATE_APP, ABOUT, USER_AGREEMENT. FAQ is inserted at index 1, right
     * after HELP. CONSENT_MANAGER and then SHARE_TO_FRIENDS are appended, so with every condition
     * true the list holds seven items.
     */
    override fun onInit() {
        var items = mutableListOf(
            InformationSettingsItems.HELP,
            InformationSettingsItems.RATE_APP,
            InformationSettingsItems.ABOUT,
            InformationSettingsItems.USER_AGREEMENT
        )

        if (BuildVariantHelper.isFaqEnabled()) {
            // Inserts into a fresh copy; items stays mutable either way, so the later add calls
            // work on both paths.
            items = items.toMutableList().apply {
                add(1, InformationSettingsItems.FAQ)
            }
        }

        // Requires both a need_to_show strategy in the config and a network connection at the
        // moment onInit runs.
        if (config.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show
            && NetworkUtils.isNetworkConnected(context)) {
            items.add(InformationSettingsItems.CONSENT_MANAGER)
        }

        if (context.resources.getBoolean(R.bool.is_settings_tell_friend_enabled)){
            items.add(InformationSettingsItems.SHARE_TO_FRIENDS)
        }

        channel.postValue(items)
    }

}
