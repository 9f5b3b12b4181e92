/*
 * Pushes one consent flag into the AppsFlyer and MyTarget SDKs. Each apply method takes the flag
 * from its caller or, when that is null, from ConsentManager.isConsentNeeded(), and
 * updateAllConsents feeds the same flag to both SDKs.
 */
package ru.pelraro.logic.consent

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.my.target.common.MyTargetPrivacy
import ru.pelraro.util.log.Log

internal object AdsConsentManagerUpdater {

    private val logger = Log.getLog("AdsConsentManagerUpdater")

    private fun getConsentManager(context: Context): ConsentManager =
        ConsentManager.getInstance(context)

    @JvmStatic
    fun updateAppsFlyerConsent(context: Context) {
        applyAppsFlyerConsent(context = context, hasPurposeConsent = null)
    }

    @JvmStatic
    fun applyAppsFlyerConsent(context: Context, hasPurposeConsent: Boolean? = null) {
        val needShowCustomize = hasPurposeConsent
            ?: getConsentManager(context).isConsentNeeded()
        logger.i("Update AppsFlyer consents with value $needShowCustomize")
        // A false flag turns off advertising identifiers, anonymizes the user and sets the sharing
        // filter to an empty string. A true flag calls setSharingFilterForAllPartners instead.
        if (!needShowCustomize) {
            AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true)
            AppsFlyerLib.getInstance().anonymizeUser(true)
            AppsFlyerLib.getInstance().setSharingFilter("")
        } else {
            AppsFlyerLib.getInstance().setSharingFilterForAllPartners()
        }
    }

    fun applyConsentMap(consentMap: Map<*, *>) {
        /* no-op */
    }

    fun updateAllConsents(context: Context, hasPurposeConsent: Boolean) {
        applyAppsFlyerConsent(context, hasPurposeConsent)
        applyMyTargetConsent(context, hasPurposeConsent)
    }

    fun applyMyTargetConsent(context: Context, hasPurposeConsent: Boolean? = null) {
        val hasConsent = hasPurposeConsent
            ?: getConsentManager(context).isConsentNeeded()
        logger.i("Update MyTarget consents with value $hasConsent")
        // The same flag goes to all three MyTarget setters, so general, CCPA and IAB consent
        // always match.
        MyTargetPrivacy.setUserConsent(hasConsent)
        MyTargetPrivacy.setCcpaUserConsent(hasConsent)
        MyTargetPrivacy.setIabUserConsent(hasConsent)
    }
}
