/*
 * Sets what a myTarget ad in the folder banner list must offer: ids for analytics, an optional
 * bitmap, video and enabled checks, and binding of its views. registerRootView or registerView
 * binds a view tree, and unregisterView releases it.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.my.target.nativeads.banners.NativePromoCard
import com.my.target.nativeads.views.MediaAdView
import ru.pelraro.ads.ui.folder.BannersAdapter

interface InteractedMyTargetAd : BannersAdapter.FolderBannerModel {
	val adId: String
	val adType: String
	val slotId: String

	var bitmap: Bitmap?

	fun isEnabled(): Boolean
	fun hasVideo(): Boolean
	fun setCloseOnAdChoicesClick(closeOnAdChoicesClick: (() -> Unit)?)
	fun attachContext(context: Context)
	/**
	 * The carousel cards of the ad; empty for ads without cards.
	 */
	val interactionViews: List<NativePromoCard>
	fun registerRootView(root: View, closeOnAdChoicesClick: (() -> Unit)?)
	/**
	 * mediaAdView and closeOnAdChoicesClick default to null, so callers may pass only the root and
	 * views.
	 */
	fun registerView(
		root: View,
		interactionViews: List<View>?,
		mediaAdView: MediaAdView? = null,
		closeOnAdChoicesClick: (() -> Unit)? = null
	)

	fun unregisterView()
}
