/*
 * Starts the tracer at app setup and, once account data has initialized, stores every account
 * login as a single tracer key named "logins".
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.ok.tracer.Tracer
import ru.ok.tracer.startup.TracerStartup

class SetUpTracer : SetUp {
    private fun trackLogins(app: MailApplication) {
        val accounts = CommonDataManager.from(app).accounts
        // joinToString uses its default ", " separator, so accounts "a" and "b" give "a, b".
        val profilesJoined = accounts.joinToString { it.login }
        Tracer.setKey("logins", profilesJoined)
    }

    override fun setUp(app: MailApplication) {
        TracerStartup.init(app)
        // The logins are read inside the init callback, not here, so the key reflects the account
        // list as it is after the data manager has initialized.
        InitializedDataManager.from(app).addInitListener { trackLogins(app) }
    }
}
