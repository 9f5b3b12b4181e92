package ru.pelraro.logic.promo;

import androidx.annotation.Nullable;

/**
 * Promotes one new feature in the settings: highlights the settings entry, scrolls to the
 * feature's preference and remembers once the user has seen or clicked it.
 */
public interface PromoManager {

    /**
     * The settings were opened; a highlighted feature without its own settings item counts as
     * promoted from now on.
     */
    void onSettingsOpened();

    boolean shouldScrollToPromo();

    /**
     * Whether the settings entry is highlighted for a not yet promoted feature.
     */
    boolean settingsPromoState();

    /**
     * The source reported with the opening of the settings: whether it was highlighted.
     */
    default boolean getSource() {
        return settingsPromoState();
    }

    void onPromoFeatureClicked(@Nullable PromoFeature feature);

    /**
     * The feature whose preference is to be highlighted, or null.
     */
    @Nullable
    PromoFeature getPromoFeature();

    class PromoFeature {
        private final String categoryKey;
        private final String preferenceKey;
        private final String featureName;

        public PromoFeature(String categoryKey, String preferenceKey, String featureName) {
            this.categoryKey = categoryKey;
            this.preferenceKey = preferenceKey;
            this.featureName = featureName;
        }

        public String getCategoryKey() {
            return categoryKey;
        }

        public String getPreferenceKey() {
            return preferenceKey;
        }

        public String getFeatureName() {
            return featureName;
        }
    }
}
