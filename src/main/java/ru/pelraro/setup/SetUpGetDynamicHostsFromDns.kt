/*
 * On on-premise builds only, asks the data manager at start-up to update the account status for
 * the stored on-premise domain.
 */
package ru.pelraro.setup

import androidx.preference.PreferenceManager

import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

internal class SetUpGetDynamicHostsFromDns : SetUp {
    private val log = Log.getLog("this")

    private fun updateHostsFromDns(app: MailApplication) {
            val dataManager = Locator.from(app).locate(CommonDataManager::class.java)
            if (dataManager.activeLogin != null) {
                // With no active login this preference is never read. A missing ON_PREMISE_DOMAIN
                // returns early, so then nothing is logged or updated.
                val domain: String = PreferenceManager.getDefaultSharedPreferences(app)
                    .getString("ON_PREMISE_DOMAIN", null) ?: return

                log.d("Hosts will update for $domain")
                // The domain read from preferences is passed with a null second argument.
                dataManager.setAccountStatus(domain, null)
            }
    }

    override fun setUp(app: MailApplication) {
        if (BuildVariantHelper.isOnPremiseBuild()) {
            updateHostsFromDns(app)
        }
    }
}
