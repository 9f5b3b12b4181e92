/*
 * Chooses and shows a feature-promo dialog when a mail screen is ready. Promo configs for the mail
 * view fragment are filtered down to those not yet dismissed whose conditions hold. The first one
 * whose target view exists on screen, and has non-blank localized text, is added as a dialog
 * fragment. Dismissal is stored per feature in default shared preferences by onPromoClosed, and
 * shouldPromote reads the same key.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.FragmentManager
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.logic.markdown.ConditionChecker
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Log

class DialogPromoManagerImpl(private val context: Context) : DialogPromoManager {

    /**
     * Runs in two stages: conditions the generic ConditionChecker already matches are dropped, and
     * only the rest are checked against the mail view. For example, if two of three match, just
     * the third goes to PromoConditionChecker.
     */
    private fun checkConditions(promo: Configuration.PromoFeatureConfig, mailView: DialogPromoManager.MailView): Boolean {
        if (promo.conditions.isEmpty()) {
            return true
        }
        val checker = ConditionChecker(context)
        val conditions = promo.conditions.filterNot(checker::matchesCondition)
        if (conditions.isEmpty()) {
            return true
        }
        val conditionChecker = PromoConditionChecker(mailView)
        return conditionChecker.checkConditions(conditions)
    }

    private fun findPromotedView(id: String, mailView: DialogPromoManager.MailView): View? {
        // The config holds the view id as a resource name, resolved here within the app's own
        // package.
        return mailView.findViewById(mailView.context.resources.getIdentifier(id, "id", mailView.context.packageName))
    }

    private fun shouldPromote(promo: Configuration.PromoFeatureConfig, mailView: DialogPromoManager.MailView): Boolean {
        // Defaults to true, so a promo shows until onPromoClosed stores false under the same key.
        return preferences.getBoolean("need_to_promote_feature_" + promo.name, true)
                && checkConditions(promo, mailView)
    }

    /**
     * The fixed tag keeps a second promo dialog from stacking on one already shown. With no
     * fragment manager, nothing is shown.
     */
    private fun showPromoDialog(mailView: DialogPromoManager.MailView, promoText: String, promo: Configuration.PromoFeatureConfig) {
        val fragmentManager: FragmentManager? = mailView.fragmentManager
        if (fragmentManager != null && fragmentManager.findFragmentByTag("dialog_promote_feature") == null) {
            val dialog = PromoteViewDialog.create(promo.name,
                    mailView.context.resources.getIdentifier(promo.promotedViewId, "id", mailView.context.packageName),
                    promoText,
                    promo.iconUrl,
                    promo.isArrowEnabled)
            fragmentManager.beginTransaction().add(dialog, "dialog_promote_feature").commit()
        }
    }

    override fun onViewReady(mailView: DialogPromoManager.MailView) {
        val promoFeatures = ConfigurationRepository.from(context).getConfiguration().promoFeaturesConfig
        val dynamicStrings = ConfigurationRepository.from(context).getConfiguration().dynamicStrings
        log.d("OnViewReady! MailView: $mailView")
        // Checked before any config filtering, so a screen that refuses promotion costs no
        // condition checks.
        if (!mailView.canBePromoted()) {
            log.d("Current view is promoted already, returning")
            return
        }
        // Only MailViewFragment is handled, and any other MailView implementation throws.
        when (mailView) {
            is MailViewFragment -> {
                val promotedFeatures = promoFeatures.filter { it.location == Configuration.PromoFeatureConfig.Location.MAILVIEW_FRAGMENT }
                log.d("Searching for features that should be promoted... For current screen there are ${promotedFeatures.size} promo")
                // Preferences and conditions are evaluated for every candidate, not only up to the
                // first one that is shown.
                val shouldBePromoted = promotedFeatures.filter { shouldPromote(it, mailView) }
                log.d("Promoted features size: ${shouldBePromoted.size}")
                // Config order decides which promo wins among those whose view is present.
                val targetPromo = shouldBePromoted.firstOrNull { findPromotedView(it.promotedViewId, mailView) != null }
                log.d("Target promo: $targetPromo")
                targetPromo?.let {
                    val promoText: String? = dynamicStrings.getString(ResourceMemcacheImpl.convertStringResId(it.promoTextDynamicStringKey), mailView.context.resources.configuration)
                    // Missing or blank text only logs a warning, and no dialog is shown.
                    if (promoText.isNullOrBlank()) {
                        log.w("You have to add text for promoting for ${it.name} into configuration!")
                    } else {
                        showPromoDialog(mailView, promoText, it)
                    }
                }
            }

            else -> throw IllegalStateException("You have to add another branch here for your interface implementation!")
        }
    }

    override fun onPromoClosed(featureName: String) {
        // The write is asynchronous, and the key matches the one shouldPromote reads with a
        // default of true.
        preferences.edit().putBoolean("need_to_promote_feature_$featureName", false).apply()
    }

    companion object {
        private val log = Log.getLog("DialogPromoManagerImpl")
    }

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

}
