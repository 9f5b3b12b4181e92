/*
 * Provides DynamicFeatureRepository as a service built from the application.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.dynamicfeature.DynamicFeatureRepository

class SetUpDynamicFeatureRepository :
    SetUpService<DynamicFeatureRepository>(DynamicFeatureRepository::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): DynamicFeatureRepository =
        DynamicFeatureRepository(application)
}
