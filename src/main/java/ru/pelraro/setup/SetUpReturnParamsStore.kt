/*
 * Provides the ReturnParamsStoreFactory service through SetUpServiceLazy rather than SetUpService,
 * building a SharedPrefsReturnParamsStoreFactory from the application.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.navigation.restoreauth.ReturnParamsStoreFactory
import ru.pelraro.logic.navigation.restoreauth.SharedPrefsReturnParamsStoreFactory

class SetUpReturnParamsStore : SetUpServiceLazy<ReturnParamsStoreFactory>(ReturnParamsStoreFactory::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): ReturnParamsStoreFactory {
        return SharedPrefsReturnParamsStoreFactory(application)
    }
}
