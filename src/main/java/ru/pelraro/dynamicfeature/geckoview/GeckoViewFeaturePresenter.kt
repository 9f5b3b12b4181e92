/*
 * Adds a reopen request carrying an Intent to the generic feature presenter for the GeckoView
 * accessor.
 */
package ru.pelraro.dynamicfeature.geckoview

import android.content.Intent
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter

interface GeckoViewFeaturePresenter : DynamicFeaturePresenter<GeckoViewFeatureAccessor> {
    fun onReopenRequested(reopenMessageIntent: Intent)
}
