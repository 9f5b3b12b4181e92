/*
 * Extends the feature accessor contract with one call that takes a context and a parent ViewGroup
 * and returns a GeckoViewWrapper.
 */
package ru.pelraro.dynamicfeature.geckoview

import android.content.Context
import android.view.ViewGroup
import ru.pelraro.dynamicfeature.installer.DynamicFeatureAccessor

interface GeckoViewFeatureAccessor : DynamicFeatureAccessor {
    fun inflateGeckoView(context: Context, root: ViewGroup): GeckoViewWrapper
}
