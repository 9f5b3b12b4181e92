/*
 * Wraps an SDK AdOptionsView so callers can place and style it through FbAdOptionsView. The
 * wrapper is not a view itself. getView returns the SDK view to add to a layout, and each setter
 * goes straight to that same view.
 */
package ru.pelraro.facebook.ads.impl.sdk

import android.content.Context
import android.view.View

import com.facebook.ads.AdOptionsView

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView

class AdOptionsViewWrapper(private val adOptionsView: AdOptionsView) : FbAdOptionsView, FbEntityWrapper<AdOptionsView> {
    override fun getContext(): Context = adOptionsView.context
    override fun getView(): View = adOptionsView
    override fun getEntity(): AdOptionsView = adOptionsView
    override fun setIconColor(color: Int) = adOptionsView.setIconColor(color)
    override fun setIconSizeDp(iconSizeDp: Int) = adOptionsView.setIconSizeDp(iconSizeDp)
    override fun setSingleIcon(singleIcon: Boolean) = adOptionsView.setSingleIcon(singleIcon)
}
