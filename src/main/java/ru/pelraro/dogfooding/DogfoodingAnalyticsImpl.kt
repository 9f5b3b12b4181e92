/*
 * Implements DogfoodingAnalytics by forwarding each callback to the matching MailAnalyticsKt
 * event, passing the force flag through unchanged. DogfoodingAppModule binds it to the interface,
 * and Dagger builds it through the @Inject constructor.
 */
package ru.pelraro.dogfooding

import javax.inject.Inject
import ru.pelraro.analytics.MailAnalyticsKt

class DogfoodingAnalyticsImpl @Inject constructor(private val analyticsKt: MailAnalyticsKt) : DogfoodingAnalytics {
    override fun onDogfoodingDialogDismissed() {
        analyticsKt.dogfoodingDialogDismissed()
    }

    override fun onDogfoodingUpdateClicked(force: Boolean) {
        analyticsKt.dogfoodingDialogUpdateClicked(force)
    }

    override fun onDogfoodingDialogShown(force: Boolean) {
        analyticsKt.dogfoodingDialogShown(force)
    }

}
