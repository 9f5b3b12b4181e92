/*
 * Runs the Facebook ads set-up only when the feature provider supplies a FacebookAdsConnector with
 * a set-upper; otherwise it does nothing.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.facebook.ads.FacebookAdsConnector
import ru.pelraro.utils.feature.Features

internal class SetUpFacebookSdk : SetUp {
    override fun setUp(app: MailApplication) {
        Features.provider.provideOptional(FacebookAdsConnector::class.java)?.getSetUpper()?.setUp(app)
    }

}
