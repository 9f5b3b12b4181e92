/*
 * Adds a disclaimer to the base banner. bind fills the banner first, then lets a lazily built
 * DisclaimerDelegate set up the disclaimer label.
 */
package ru.pelraro.ads.ui.folder.holders

import android.view.View
import android.view.ViewGroup
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.BannersAdapter

abstract class DisclaimerFolderBannerHolder(itemView: View, config: AdConfiguration) :
    BaseBannerHolder(itemView, config) {

    protected open var disclaimerView: View? = null
    protected open var disclaimerShown: Boolean = false

    protected open val disclaimerContainer: ViewGroup = adContainer

    protected open val disclaimerDelegate by lazy {
        // disclaimerView is read on every call, while disclaimerShown is read only once, as
        // addDotAfterLabel.
        DisclaimerDelegate(this, disclaimerContainer, { disclaimerView }, disclaimerShown)
    }

    override fun bind(model: BannersAdapter.FolderBannerModel) {
        super.bind(model)
        disclaimerDelegate.bind(model)
    }
}
