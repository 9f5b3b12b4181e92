package com.vk.superapp;

import androidx.annotation.Nullable;

/**
 * What the host app tells the mini apps catalog: the features it has turned on and the messenger integration hint.
 * The host sets {@code superAppCatalogBridge}; without one the catalog runs with no features and shows no hint.
 */
public interface SuperAppCatalogBridge {

    /** The host's active features (comma-separated), sent with the catalog request; a cached page is kept for them. */
    @Nullable
    String getActiveFeatures();

    /** The place of the messenger apps section in the catalog, -1 when it has none. */
    int getMessengerAppsWithActionPosition();

    boolean canShowImIntegrationCatalogHint();

    @Nullable
    String getImIntegrationCatalogHintDescription();

    /** Hides the hints shown over the catalog. */
    void hideHints();
}
