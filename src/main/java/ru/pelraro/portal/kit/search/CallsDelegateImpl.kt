/*
 * Implements CallsDelegate by keeping the application context, the data manager and the calls
 * config as private properties. It also has a tagged logger in the companion object and declares
 * no methods of its own.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.config.search.CallsDelegate
import ru.pelraro.util.log.Log

internal class CallsDelegateImpl(
    applicationContext: Context,
    private val dataManager: CommonDataManager,
    callsConfig: CallsConfig,
) : CallsDelegate {
    private val context: Context = applicationContext
    private val callsConfig: CallsConfig = callsConfig


    companion object {
        /**
         * One logger per class, shared by every instance and tagged with the class name.
         */
        private val log = Log.getLog("CallsDelegateImpl")
    }

}
