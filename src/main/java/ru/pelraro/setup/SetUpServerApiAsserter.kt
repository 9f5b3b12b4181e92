/*
 * Provides the server API Asserter through SetUpServiceLazy, building it with AsserterFactory from
 * the config that AsserterConfigFactoryImpl creates by the ASSERTER_ID name.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.util.asserter.AsserterConfigFactoryImpl

class SetUpServerApiAsserter : SetUpServiceLazy<Asserter>(Asserter::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): Asserter =
        AsserterFactory.create(AsserterConfigFactoryImpl(application).createByName(ASSERTER_ID))

    companion object {
        const val ASSERTER_ID = "server_api_asserter"
    }
}
