/*
 * Starts the Google Mobile Ads SDK only when the flag allows it. Once the SDK calls back, it
 * reports every adapter's initialization state to app analytics.
 */
package ru.pelraro.util

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import ru.pelraro.analytics.MailAppDependencies

object SetUpGoogleMobileAds {

	@JvmStatic
	fun initialize(context: Context, isMobileAdsInitializationEnabled: Boolean) {
		if (isMobileAdsInitializationEnabled) {
			MobileAds.initialize(context) { initializationStatus ->
				logAdapterStatuses(context, initializationStatus)
			}
		}
	}

	private fun logAdapterStatuses(
		context: Context,
		initializationStatus: InitializationStatus
	) {
		initializationStatus.adapterStatusMap
			.forEach { (_, status) ->
				val initializationState = status.initializationState
				// The map key is discarded, so each event carries only the state name and the
				// adapter's description.
				val analytics = MailAppDependencies.analytics(context)
				analytics.mobileAdsInitializationResult(initializationState.name, status.description)
			}
	}

}
