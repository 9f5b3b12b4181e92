/*
 * Configures Firebase Crashlytics after the actual configuration loads. It sets the user id from
 * the active login, or "unauthorized" if there is none. It adds an account listener that keeps
 * that id current on login and logout. Collection is enabled only when both the config flag and
 * the build variant allow it.
 */
package ru.pelraro.setup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.zip.CRC32
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

/**
 * File-level logger shared by the setup class and its account listener.
 */
private val log = Log.getLog("SetUpCrashlytics")

internal class SetUpCrashlytics : SetUp {

    private companion object {
        // The Crashlytics user id is the CRC32 of the UTF-8 encoded login
        private fun hashLogin(login: String): String {
            val crc = CRC32()
            crc.update(login.toByteArray())
            // CRC32.value is an unsigned 32-bit number held in a Long, so the id is a decimal
            // string of up to ten digits.
            return crc.value.toString()
        }
    }

    private fun configureCrashlytics(app: MailApplication) {
        val dataManager = CommonDataManager.from(app)
        val configuration = ConfigurationRepository.from(app)
        val crashlytics = FirebaseCrashlytics.getInstance().apply {
            var userId = dataManager.activeLogin
            // A null or empty login maps to "unauthorized"; otherwise the hashed login is used, so
            // the raw login is never sent.
            userId = if (userId.isNullOrEmpty()) {
                "unauthorized"
            } else {
                hashLogin(userId)
            }
            log.d("User ID for Crashlytics: $userId")
            setUserId(userId)
        }

        dataManager.addAccountsChangeListener(FirebaseCrashlyticsAccountChangeListener())

        // Both conditions must hold. A config with Crashlytics enabled still leaves collection off
        // in a build variant that disallows it.
        crashlytics.setCrashlyticsCollectionEnabled(configuration.configuration.isCrashlyticsEnabled
                && BuildVariantHelper.isCrashlyticsAllowed())
    }

    override fun setUp(app: MailApplication) {
        val listener = InitConfigurationRepoManager.LoadActualConfigurationListener { configureCrashlytics(app) }
        Locator.from(app).locate(InitConfigurationRepoManager::class.java).addActualConfigurationListener(listener)
    }

    private class FirebaseCrashlyticsAccountChangeListener : DataManager.AccountsChangeListener {
        override fun onAccountLoggedOut(profile: MailboxProfile) {
            // Any logout resets the id, whichever profile logged out.
            FirebaseCrashlytics.getInstance().setUserId("unauthorized")
        }

        override fun onAccountLoggedIn(profile: MailboxProfile) {
            val userId = hashLogin(profile.login)
            log.d("User ID for Crashlytics: $userId")
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
    }
}
