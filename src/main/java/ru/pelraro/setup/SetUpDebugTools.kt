/*
 * Initialises the debug manager, adds its network interceptor if it provides one, and then
 * installs it as the debug manager.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.debug.DebugManagerImpl
import ru.pelraro.debug.setDebugManager
import ru.pelraro.dependencies.NetworkEntryPoint

internal class SetUpDebugTools : SetUp {
    override fun setUp(app: MailApplication) {
        DebugManagerImpl.init(app)
        // createInterceptor may return null, in which case no interceptor is added; it is called
        // after init.
        DebugManagerImpl.createInterceptor()?.let {
            NetworkEntryPoint.from(app).addNetworkInterceptor(it)
        }
        setDebugManager(DebugManagerImpl)
    }
}
