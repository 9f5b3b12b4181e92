/*
 * Tracks whether the promo feature named in the current configuration has already been shown, so
 * the settings highlight and the scroll hint appear only until that feature is marked promoted.
 * Each query reads PromoHighlightInfo again from the configuration repository. It checks the
 * feature name against a set of promoted names kept in default SharedPreferences. That set is
 * loaded into memory once, on first use, and every mark writes the whole set back.
 */
package ru.pelraro.logic.promo;

import static android.text.TextUtils.isEmpty;
import static java.util.Collections.emptySet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

public class MailAppPromoManager implements PromoManager {

    /**
     * Preferences key under which all promoted feature names are stored together as one string
     * set.
     */
    private static final String PREF_PROMOTED_FEATURES = "promoted_features";

    /**
     * In-memory copy of the stored set, null until getPromotedFeatures first reads it;
     * markPromoted changes this copy and then persists it.
     */
    @Nullable
    private Set promotedFeatures;
    @NonNull
    private final Context context;
    private final SharedPreferences preferences;

    public MailAppPromoManager(@NonNull Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    private Configuration.PromoHighlightInfo getHighlightInfo() {
        return ConfigurationRepository.from(context).getConfiguration().getPromoHighlightInfo();
    }

    private Set getPromotedFeatures() {
        if (promotedFeatures == null) {
            // The set from getStringSet is copied into a new HashSet, so later additions change
            // only this object and not the one held by the preferences.
            promotedFeatures = new HashSet<>(preferences.getStringSet(PREF_PROMOTED_FEATURES, emptySet()));
        }
        return promotedFeatures;
    }

    private boolean isUnpromoted(String feature) {
        // A null or empty name counts as not unpromoted, so no highlight, scroll or PromoFeature
        // appears when the configuration gives no feature name.
        return !isEmpty(feature) && !getPromotedFeatures().contains(feature);
    }

    private void markPromoted(String feature) {
        Set promotedFeatures = getPromotedFeatures();
        promotedFeatures.add(feature);
        // The whole set is stored again on each mark; apply() writes it in the background, while
        // the in-memory set already holds the new name.
        preferences.edit().putStringSet(PREF_PROMOTED_FEATURES, promotedFeatures).apply();
    }

    @Override
    public void onSettingsOpened() {
        Configuration.PromoHighlightInfo highlightInfo = getHighlightInfo();
        // Only a feature without a settings item is marked here. A feature with a settings item
        // stays pending in getPromoFeature until onPromoFeatureClicked is called.
        if (highlightInfo.shouldHighlightToolbarCounter()
                && highlightInfo.shouldHighlightSettingsButton()
                && !isEmpty(highlightInfo.getFeatureName())
                && highlightInfo.getSettingsItem() == null) {
            markPromoted(highlightInfo.getFeatureName());
        }
    }

    @Override
    public boolean shouldScrollToPromo() {
        Configuration.PromoHighlightInfo highlightInfo = getHighlightInfo();
        // Scrolling needs both conditions; with the config flag on and the name "A" already
        // stored, this returns false.
        return isUnpromoted(highlightInfo.getFeatureName()) && highlightInfo.shouldScrollToItem();
    }

    @Override
    public boolean settingsPromoState() {
        Configuration.PromoHighlightInfo highlightInfo = getHighlightInfo();
        return isUnpromoted(highlightInfo.getFeatureName())
                && highlightInfo.shouldHighlightSettingsButton();
    }

    @Override
    public void onPromoFeatureClicked(PromoFeature item) {
        // A null item is ignored, so nothing is marked.
        if (item != null) {
            markPromoted(item.getFeatureName());
        }
    }

    @Override
    public PromoFeature getPromoFeature() {
        Configuration.PromoHighlightInfo highlightInfo = getHighlightInfo();
        // Example: name "A", settings item set, "A" not stored, so a PromoFeature for that item's
        // category and option is returned; after onPromoFeatureClicked marks "A", the same config
        // yields null.
        if (!isEmpty(highlightInfo.getFeatureName())
                && highlightInfo.getSettingsItem() != null
                && isUnpromoted(highlightInfo.getFeatureName())) {
            return new PromoFeature(highlightInfo.getSettingsItem().getCategory(),
                    highlightInfo.getSettingsItem().getOption(),
                    highlightInfo.getFeatureName());
        }
        return null;
    }

}
